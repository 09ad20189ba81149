package com.tencent.obdarel.sdk.base;

/**
 * The status of a reply: code (tag 0; 0 ok, 2 reload the config) and flags (tag 1; bit 1: the
 * payload is not compressed, bit 2: it is not encrypted).
 */
public final class ResponseStatus extends JceStruct {
    public int code;
    public int flags;

    @Override
    public void readFrom(JceInputStream in) {
        this.code = in.readInt(0, 0, false);
        this.flags = in.readInt(0, 1, false);
    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.writeInt(this.code, 0);
        out.writeInt(this.flags, 1);
    }
}
