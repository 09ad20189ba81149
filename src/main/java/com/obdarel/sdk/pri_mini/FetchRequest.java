/*
 * Carries the size bounds given at construction, plus mutable slots for a session, payload,
 * response, interceptor and item filter.
 */
package com.obdarel.sdk.pri_mini;

public final class FetchRequest {
    public final int maxSize;
    public final int minSize;
    public DeviceProfile response = null;
    public byte[] payload = null;
    public RequestConfig session;
    public Interceptor interceptor = null;
    public ItemFilter filter = null;

    public FetchRequest(int maxSize, int minSize, int flags) {
        this.maxSize = maxSize;
        this.minSize = minSize;
    }
}
