package com.obdarel.sdk.pri_mini;

/**
 * A record as read back from the SDK's store, before it becomes a ResultRecord.
 */
public final class RawRecord {
    public String id = "";
    public long timestamp;
    public String key = "";
    public String extra = "";
    public String label = "";
    public String value = "";
}
