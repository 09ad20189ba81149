package com.obdarel.sdk.pri_mini;

/**
 * The default retry rule of the overseas report: send again when the transport failed (-6) or the
 * server rejected the session key (-9).
 */
public final class RetryPolicy implements ItemFilter {
    @Override
    public boolean accept(Candidate candidate) {
        return candidate.code == -6 || candidate.code == -9;
    }
}
