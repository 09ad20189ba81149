package com.obdarel.sdk.pri_mini;

/**
 * A new session token the server hands out (tag 0) and its version (tag 1).
 */
public final class TokenMessage extends ProtoMessage {
    public String token = "";
    public int errorCode;

    @Override
    public void readFields(ProtoReader r) {
        this.token = r.readString(0, false);
        this.errorCode = r.readInt(0, 1, false);
    }

    @Override
    public void writeFields(ProtoWriter w) {
        if (this.token != null) {
            w.writeString(this.token, 0);
        }
        w.writeInt(this.errorCode, 1);
    }
}
