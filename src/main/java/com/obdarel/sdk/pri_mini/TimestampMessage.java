/*
 * One-field tagged message with a long timestamp at tag 0, written only when nonzero.
 */
package com.obdarel.sdk.pri_mini;

public final class TimestampMessage extends ProtoMessage {
    public long timestamp = 0;        // field 0

    @Override
    public final void readFields(ProtoReader r) {
        this.timestamp = r.readLong(this.timestamp, 0, false);
    }

    @Override
    public final void writeFields(ProtoWriter w) {
        long lv = this.timestamp;
        if (lv != 0) {
            w.writeLong(lv, 0);
        }
    }
}
