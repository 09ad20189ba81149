package com.obdarel.sdk.pri_mini;

/**
 * One request of an overseas batch: sequence (tag 0), kind (the command, 1), flags (2), extra (3)
 * and the encoded request message (payload, 4).
 */
public final class ItemTemplate extends ProtoMessage {
    public int sequence;
    public int kind;
    public int flags;
    public int extra;
    public byte[] payload;

    @Override
    public void readFields(ProtoReader r) {
        this.sequence = r.readInt(0, 0, false);
        this.kind = r.readInt(0, 1, false);
        this.flags = r.readInt(0, 2, false);
        this.extra = r.readInt(0, 3, false);
        this.payload = r.readBytes(4, false);
    }

    @Override
    public void writeFields(ProtoWriter w) {
        w.writeInt(this.sequence, 0);
        w.writeInt(this.kind, 1);
        w.writeInt(this.flags, 2);
        w.writeInt(this.extra, 3);
        if (this.payload != null) {
            w.writeBytes(4, this.payload);
        }
    }
}
