package com.tencent.obdarel.sdk.base;

/**
 * Decides whether a request is sent again after the given result.
 */
public interface RetryPolicy {
    boolean shouldRetry(ResultData result);
}
