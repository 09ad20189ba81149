package com.obdarel.sdk.pri_mini;

/**
 * The header of an overseas request batch: app id (tag 0), token (tag 1) and device id (tag 2, left
 * out before registration).
 */
public final class ProtoStruct extends ProtoMessage {
    public int appId;
    public String token;
    public String deviceId;

    @Override
    public void readFields(ProtoReader r) {
        this.appId = r.readInt(0, 0, false);
        this.token = r.readString(1, false);
        this.deviceId = r.readString(2, false);
    }

    @Override
    public void writeFields(ProtoWriter w) {
        w.writeInt(this.appId, 0);
        if (this.token != null) {
            w.writeString(this.token, 1);
        }
        if (this.deviceId != null) {
            w.writeString(this.deviceId, 2);
        }
    }
}
