/*
 * Immutable result row built either from bare kind, level and flags or from a RawRecord's text and
 * timestamp.
 */
package com.obdarel.sdk.pri_mini;

public final class ResultRecord {
    public final int flags;
    public final String id;
    public final String key;
    public final int kind;
    public final int level;
    public final String extra;
    public final String label;
    public final String value;
    public final long timestamp;

    /**
     * Sets only kind, level and flags; every string is empty and the timestamp is 0.
     */
    public ResultRecord(int kind, int level, int flags) {
        this.id = "";
        this.timestamp = 0L;
        this.kind = kind;
        this.key = "";
        this.extra = "";
        this.label = "";
        this.value = "";
        this.level = level;
        this.flags = flags;
    }

    /**
     * Copies the text fields and timestamp from rawRecord and leaves kind, level and flags at 0.
     */
    public ResultRecord(RawRecord rawRecord) {
        this.level = 0;
        this.flags = 0;
        this.id = rawRecord.id;
        this.timestamp = rawRecord.timestamp;
        this.kind = 0;
        this.key = rawRecord.key;
        this.extra = rawRecord.extra;
        this.label = rawRecord.label;
        this.value = rawRecord.value;
    }
}
