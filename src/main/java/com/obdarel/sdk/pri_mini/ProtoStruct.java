package com.obdarel.sdk.pri_mini;

/**
 * The header of an overseas request batch: app id (tag 0), the session token (keyVersion, tag 1) and device id (tag 2, left
 * out before registration).
 */
public final class ProtoStruct extends ProtoMessage {
    public int appId;
    public String keyVersion;
    public String deviceId;

    @Override
    public void readFields(ProtoReader r) {
        this.appId = r.readInt(0, 0, false);
        this.keyVersion = r.readString(1, false);
        this.deviceId = r.readString(2, false);
    }

    @Override
    public void writeFields(ProtoWriter w) {
        w.writeInt(this.appId, 0);
        if (this.keyVersion != null) {
            w.writeString(this.keyVersion, 1);
        }
        if (this.deviceId != null) {
            w.writeString(this.deviceId, 2);
        }
    }
}
