/*
 * Mutable per-request timing holder where -1 marks unset values and createdAt is fixed at
 * construction.
 */
package com.obdarel.sdk.pri_mini;

public final class TimingRecord {
    public int statusCode = -1;
    public int errorCode = -1;
    public int retryCount = 0;
    public long requestStartTime = -1;
    public long requestEndTime = -1;
    public final long createdAt = System.currentTimeMillis();
}
