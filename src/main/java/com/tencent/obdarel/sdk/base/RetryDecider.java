package com.tencent.obdarel.sdk.base;

/**
 * The default retry rule: send again when the transport failed (-6) or the server asked for a
 * fresh config (-9); other results are final.
 */
public final class RetryDecider implements RetryPolicy {
    @Override
    public boolean shouldRetry(ResultData result) {
        return result.code == -6 || result.code == -9;
    }
}
