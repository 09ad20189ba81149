package com.obdarel.sdk.pri_mini;

/**
 * The registration reply of the overseas report: the device token (tag 0).
 */
public final class Interceptor extends ProtoMessage {
    public String token = "";

    @Override
    public void readFields(ProtoReader r) {
        this.token = r.readString(0, false);
    }

    @Override
    public void writeFields(ProtoWriter w) {
        if (this.token != null) {
            w.writeString(this.token, 0);
        }
    }
}
