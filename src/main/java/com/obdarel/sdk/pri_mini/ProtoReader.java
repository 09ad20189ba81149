package com.obdarel.sdk.pri_mini;

import com.tencent.obdarel.sdk.base.JceInputStream;
import com.tencent.obdarel.sdk.base.JceStruct;

/**
 * Reads the fields of a tagged message (over the SDK's Jce reader); each read gives the default
 * when an optional tag is absent.
 */
public final class ProtoReader {
    public final JceInputStream in;

    public ProtoReader(JceInputStream in) {
        this.in = in;
    }

    public ProtoReader(byte[] bytes) {
        this(new JceInputStream(bytes));
    }

    public byte readByte(byte def, int tag, boolean required) {
        return in.readByte(def, tag, required);
    }

    public short readShort(short def, int tag, boolean required) {
        return in.readShort(def, tag, required);
    }

    public int readInt(int def, int tag, boolean required) {
        return in.readInt(def, tag, required);
    }

    public long readLong(long def, int tag, boolean required) {
        return in.readLong(def, tag, required);
    }

    public float readFloat(float def, int tag, boolean required) {
        return in.readFloat(def, tag, required);
    }

    public boolean readBoolean(boolean def, int tag, boolean required) {
        return in.read(def, tag, required);
    }

    public String readString(int tag, boolean required) {
        return in.readString(tag, required);
    }

    public JceStruct readStruct(JceStruct template, int tag, boolean required) {
        return in.readStruct(template, tag, required);
    }

    public Object readList(Object templates, int tag, boolean required) {
        return in.readObject(templates, tag, required);
    }

    public Object readObject(Object template, int tag, boolean required) {
        return in.readObject(template, tag, required);
    }

    public byte[] readBytes(int tag, boolean required) {
        return (byte[]) in.readObject(new byte[0], tag, required);
    }
}
