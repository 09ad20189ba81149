package com.obdarel.sdk.pri_mini;

/**
 * An overseas reply: its header (tag 0: code, 0 ok, 2 key rejected; kind, bit 1 the trailer is not
 * compressed, bit 2 not encrypted), an optional new token (body, tag 1, a TokenMessage) and the
 * trailer (tag 2, a ContainerMessage of answer items).
 */
public final class BlobMessage extends ProtoMessage {
    /** The reply header. */
    public static final class Header extends ProtoMessage {
        public int code;
        public int kind;

        @Override
        public void readFields(ProtoReader r) {
            this.code = r.readInt(0, 0, false);
            this.kind = r.readInt(0, 1, false);
        }

        @Override
        public void writeFields(ProtoWriter w) {
            w.writeInt(this.code, 0);
            w.writeInt(this.kind, 1);
        }
    }

    public Header header;
    public byte[] body;
    public byte[] trailer;

    @Override
    public void readFields(ProtoReader r) {
        this.header = (Header) r.readStruct(new Header(), 0, false);
        this.body = r.readBytes(1, false);
        this.trailer = r.readBytes(2, false);
    }

    @Override
    public void writeFields(ProtoWriter w) {
        if (this.header != null) {
            w.writeStruct(this.header, 0);
        }
        if (this.body != null) {
            w.writeBytes(1, this.body);
        }
        if (this.trailer != null) {
            w.writeBytes(2, this.trailer);
        }
    }
}
