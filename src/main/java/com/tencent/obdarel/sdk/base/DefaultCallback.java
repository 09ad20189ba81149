package com.tencent.obdarel.sdk.base;

/**
 * The registration ack: the device id the server assigned (tag 0).
 */
public final class DefaultCallback extends JceStruct {
    public String deviceId = "";

    @Override
    public void readFrom(JceInputStream in) {
        this.deviceId = in.readString(0, false);
    }

    @Override
    public void writeTo(JceOutputStream out) {
        if (this.deviceId != null) {
            out.writeString(this.deviceId, 0);
        }
    }
}
