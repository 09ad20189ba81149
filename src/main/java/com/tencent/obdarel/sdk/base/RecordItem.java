package com.tencent.obdarel.sdk.base;

/**
 * One answer record: the command it answers (tag 0), result code (1), sub code (2) and the
 * encoded reply message (3).
 */
public final class RecordItem extends JceStruct {
    public int command;
    public int resultCode;
    public int subCode;
    public byte[] payload;

    @Override
    public void readFrom(JceInputStream in) {
        this.command = in.readInt(0, 0, false);
        this.resultCode = in.readInt(0, 1, false);
        this.subCode = in.readInt(0, 2, false);
        this.payload = (byte[]) in.readObject(new byte[0], 3, false);
    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.writeInt(this.command, 0);
        out.writeInt(this.resultCode, 1);
        out.writeInt(this.subCode, 2);
        if (this.payload != null) {
            out.writeBytes(3, this.payload);
        }
    }
}
