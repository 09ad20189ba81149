package com.obdarel.sdk.pri_mini;

/**
 * One answer item: the kind of request it answers (tag 0), its sequence and status (1, 2; both 0
 * when it succeeded) and the encoded reply message (3).
 */
public final class SecurityEnvelope extends ProtoMessage {
    public int kind;
    public int sequence;
    public int status;
    public byte[] payload;

    @Override
    public void readFields(ProtoReader r) {
        this.kind = r.readInt(0, 0, false);
        this.sequence = r.readInt(0, 1, false);
        this.status = r.readInt(0, 2, false);
        this.payload = r.readBytes(3, false);
    }

    @Override
    public void writeFields(ProtoWriter w) {
        w.writeInt(this.kind, 0);
        w.writeInt(this.sequence, 1);
        w.writeInt(this.status, 2);
        if (this.payload != null) {
            w.writeBytes(3, this.payload);
        }
    }
}
