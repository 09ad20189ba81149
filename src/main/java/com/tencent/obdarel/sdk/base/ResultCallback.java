package com.tencent.obdarel.sdk.base;

/**
 * Receives the final result of a queued request.
 */
public interface ResultCallback {
    void onResult(ResultData result);
}
