package com.obdarel.sdk.pri_mini;

import com.tencent.obdarel.sdk.base.JceOutputStream;
import com.tencent.obdarel.sdk.base.JceStruct;
import java.util.Collection;
import java.util.Map;

/**
 * Writes the fields of a tagged message (over the SDK's Jce writer; strings in charset, UTF-8 for a
 * new writer). buffer is the writer's current buffer (it is replaced as it grows).
 */
public final class ProtoWriter {
    public final JceOutputStream out;
    public String charset;
    public java.nio.ByteBuffer buffer;

    public ProtoWriter(JceOutputStream out) {
        this.out = out;
        this.charset = out.encoding;
        this.buffer = out.buffer;
    }

    public ProtoWriter() {
        this(new JceOutputStream());
        this.charset = "UTF-8";
    }

    /** Makes room for n more bytes. */
    public void beginField(int n) {
        out.ensureCapacity(n);
        buffer = out.buffer;
    }

    /** Writes a field head of the given wire type. */
    public void writeTag(byte type, int tag) {
        out.writeHead(type, tag);
        buffer = out.buffer;
    }

    public void writeByte(byte value, int tag) {
        out.writeByte(value, tag);
        buffer = out.buffer;
    }

    public void writeShort(short value, int tag) {
        out.writeShort(value, tag);
        buffer = out.buffer;
    }

    public void writeInt(int value, int tag) {
        out.writeInt(value, tag);
        buffer = out.buffer;
    }

    public void writeLong(long value, int tag) {
        out.writeLong(value, tag);
        buffer = out.buffer;
    }

    public void writeFloat(float value, int tag) {
        out.writeFloat(value, tag);
        buffer = out.buffer;
    }

    public void writeString(String value, int tag) {
        out.encoding = charset;
        out.writeString(value, tag);
        buffer = out.buffer;
    }

    public void writeStruct(JceStruct value, int tag) {
        out.writeStruct(value, tag);
        buffer = out.buffer;
    }

    public void writeList(Collection values, int tag) {
        out.writeList(values, tag);
        buffer = out.buffer;
    }

    public void writeMap(Map values, int tag) {
        out.writeMap(values, tag);
        buffer = out.buffer;
    }

    public void writeBytes(int tag, byte[] value) {
        out.writeBytes(tag, value);
        buffer = out.buffer;
    }

    /** The bytes written so far. */
    public byte[] toByteArray() {
        byte[] bytes = new byte[out.buffer.position()];
        System.arraycopy(out.buffer.array(), 0, bytes, 0, bytes.length);
        return bytes;
    }
}
