package com.tencent.obdarel.sdk.base;

/**
 * The header of a request batch: app id (tag 0), token (tag 1) and device id (tag 2, left out
 * before registration).
 */
public final class RequestHeader extends JceStruct {
    public int appId;
    public String token;
    public String deviceId;

    @Override
    public void readFrom(JceInputStream in) {
        this.appId = in.readInt(0, 0, false);
        this.token = in.readString(1, false);
        this.deviceId = in.readString(2, false);
    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.writeInt(this.appId, 0);
        if (this.token != null) {
            out.writeString(this.token, 1);
        }
        if (this.deviceId != null) {
            out.writeString(this.deviceId, 2);
        }
    }
}
