// Stand-in for the overseas risk SDK (the maker's, not served): one touch as TouchReportingWindowCallback
// records it, and the pool (a linked list under poolLock) the records are taken from and given back to.
package com.obdarel.sdk.pri_mini;

import org.json.JSONException;
import org.json.JSONObject;

public final class TouchEventRecord {
    public static final Object poolLock = new Object();
    public static TouchEventRecord poolHead;
    public static int poolSize;
    static final int POOL_MAX = 16;

    public TouchEventRecord next;
    public String tag;
    public int action;
    public int deviceId;
    public int toolType;
    public float pressure;
    public float size;
    public long timestamp;
    public int eventId;

    JSONObject toJson() throws JSONException {
        return new JSONObject().put("activity", tag).put("action", action).put("deviceId", deviceId)
                .put("toolType", toolType).put("pressure", (double) pressure).put("size", (double) size)
                .put("time", timestamp).put("eventId", eventId);
    }

    /** Gives the record back to the pool (dropped when the pool is full). */
    void recycle() {
        synchronized (poolLock) {
            if (poolSize < POOL_MAX) {
                tag = null;
                next = poolHead;
                poolHead = this;
                poolSize++;
            }
        }
    }
}
