package com.tencent.obdarel.sdk.base;

/**
 * A config the server pushes in a reply: a new token (tag 0) and its version (tag 1).
 */
public final class ConfigData extends JceStruct {
    public String token = "";
    public int tokenVersion = 0;

    @Override
    public void readFrom(JceInputStream in) {
        this.token = in.readString(0, false);
        this.tokenVersion = in.readInt(0, 1, false);
    }

    @Override
    public void writeTo(JceOutputStream out) {
        if (this.token != null) {
            out.writeString(this.token, 0);
        }
        out.writeInt(this.tokenVersion, 1);
    }
}
