package com.obdarel.sdk.pri_mini;

/**
 * Receives the final result of a queued overseas request.
 */
public interface RequestConfig {
    void onResult(Candidate candidate);
}
