/*
 * Holds a byte flag, a string message and an optional byte array, and serializes them under tags
 * 0, 1 and 2. Both writeTo and readFrom use the same tag order.
 */
package com.tencent.bugly.proguard;

public final class CacheStore extends JceStruct implements Cloneable {
    public static byte[] DEFAULT_BYTES = null;
    public byte flag = 0;

    public String message = "";

    public byte[] payload = null;

    public CacheStore() {
    }

    @Override // com.tencent.bugly.proguard.JceStruct
    public void display(StringBuilder sb, int level) {
    }

    @Override // com.tencent.bugly.proguard.JceStruct
    public void writeTo(JceWriter jceWriter) {
        jceWriter.writeByte(this.flag, 0);
        jceWriter.writeString(this.message, 1);
        byte[] bytes = this.payload;
        // A null payload writes no tag 2 at all, which matches readFrom treating tag 2 as
        // optional.
        if (bytes != null) {
            jceWriter.writeBytes(bytes, 2);
        }
    }

    public CacheStore(byte flag, String message, byte[] payload) {
        this.flag = flag;
        this.message = message;
        this.payload = payload;
    }

    @Override // com.tencent.bugly.proguard.JceStruct
    public void readFrom(JceReader jceReader) {
        // The flag and the message are read as required fields, while the payload is not.
        this.flag = jceReader.readByte(this.flag, 0, true);
        this.message = jceReader.readString(1, true);
        // A shared one-byte array is built once, on first read, and passed to readBytes as its
        // default for tag 2.
        if (DEFAULT_BYTES == null) {
            byte[] bytes = new byte[1];
            DEFAULT_BYTES = bytes;
            bytes[0] = 0;
        }
        this.payload = jceReader.readBytes(DEFAULT_BYTES, 2, false);
    }
}
