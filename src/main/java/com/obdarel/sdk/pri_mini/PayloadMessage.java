/*
 * Two-field tagged message with an int code at tag 0 and a string message at tag 1; code is
 * omitted when 0, and message only when null.
 */
package com.obdarel.sdk.pri_mini;

public final class PayloadMessage extends ProtoMessage {
    public int code = 0;              // field 0
    public String message = "";       // field 1

    @Override
    public final void readFields(ProtoReader r) {
        this.code = r.readInt(this.code, 0, false);
        this.message = r.readString(1, false);
    }

    @Override
    public final void writeFields(ProtoWriter w) {
        int iv = this.code;
        if (iv != 0) {
            w.writeInt(iv, 0);
        }
        String v = this.message;
        if (v != null) {
            w.writeString(v, 1);
        }
    }
}
