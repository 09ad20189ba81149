/*
 * Holds process-wide statics: two BoundedQueue instances built with 3, one shared empty
 * LocationKey array, an idCounter starting at 0, and one LocationDispatcher.
 */
package com.obdarel.sdk.pri_mini;

public abstract class SharedState {
    public static final com.tencent.obdarel.sdk.base.BoundedQueue primaryPool = new com.tencent.obdarel.sdk.base.BoundedQueue(3);
    public static final com.tencent.obdarel.sdk.base.BoundedQueue secondaryPool = new com.tencent.obdarel.sdk.base.BoundedQueue(3);
    public static final LocationKey[] emptyItems = new LocationKey[0];
    public static long idCounter = 0;
    public static final LocationDispatcher defaultHelper = new LocationDispatcher();
}
