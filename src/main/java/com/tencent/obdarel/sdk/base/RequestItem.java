/*
 * Encodes one request item as Jce fields 0 to 4, and readFrom reads them back in the same
 * ascending order.
 */
package com.tencent.obdarel.sdk.base;

/**
 * One request of a batch: sequence (tag 0), command (1), option (2), flags (3) and the encoded
 * request message (4).
 */
public final class RequestItem extends JceStruct {
    public int sequence;
    public int command;
    public int option;
    public int flags;
    public byte[] body;

    @Override
    public void readFrom(JceInputStream in) {
        // Absent int fields read as 0, and an absent body reads as null.
        this.sequence = in.readInt(0, 0, false);
        this.command = in.readInt(0, 1, false);
        this.option = in.readInt(0, 2, false);
        this.flags = in.readInt(0, 3, false);
        this.body = (byte[]) in.readObject(new byte[0], 4, false);
    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.writeInt(this.sequence, 0);
        out.writeInt(this.command, 1);
        out.writeInt(this.option, 2);
        out.writeInt(this.flags, 3);
        // A null body is left out, so it reads back as null rather than as an empty array.
        if (this.body != null) {
            out.writeBytes(4, this.body);
        }
    }
}
