package com.obdarel.sdk.pri_mini;

import com.tencent.obdarel.sdk.base.JceOutputStream;
import com.tencent.obdarel.sdk.base.JceStruct;
import java.util.Collection;
import java.util.Map;

/**
 * Writes the fields of a tagged message (over the SDK's Jce writer, UTF-8 strings).
 */
public final class ProtoWriter {
    public final JceOutputStream out;

    public ProtoWriter(JceOutputStream out) {
        this.out = out;
    }

    public ProtoWriter() {
        this(new JceOutputStream());
        this.out.encoding = "UTF-8";
    }

    public void writeByte(byte value, int tag) {
        out.writeByte(value, tag);
    }

    public void writeShort(short value, int tag) {
        out.writeShort(value, tag);
    }

    public void writeInt(int value, int tag) {
        out.writeInt(value, tag);
    }

    public void writeLong(long value, int tag) {
        out.writeLong(value, tag);
    }

    public void writeFloat(float value, int tag) {
        out.writeFloat(value, tag);
    }

    public void writeString(String value, int tag) {
        out.writeString(value, tag);
    }

    public void writeStruct(JceStruct value, int tag) {
        out.writeStruct(value, tag);
    }

    public void writeList(Collection values, int tag) {
        out.writeList(values, tag);
    }

    public void writeMap(Map values, int tag) {
        out.writeMap(values, tag);
    }

    public void writeBytes(int tag, byte[] value) {
        out.writeBytes(tag, value);
    }

    /** The bytes written so far. */
    public byte[] toByteArray() {
        byte[] bytes = new byte[out.buffer.position()];
        System.arraycopy(out.buffer.array(), 0, bytes, 0, bytes.length);
        return bytes;
    }
}
