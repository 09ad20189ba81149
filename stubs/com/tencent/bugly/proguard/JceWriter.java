// Stand-in for Bugly's tagged-record writer (Tencent's JCE, not served). Own format: each field is
// [tag][type][value]; ints/longs/bytes fixed size, texts and byte arrays length-prefixed (UTF-8),
// maps as a count followed by typed keys and values, lists as a count followed by typed values,
// a nested record as its own bytes, length-prefixed.
package com.tencent.bugly.proguard;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public class JceWriter {
    static final int INT = 1, LONG = 2, BYTE = 3, STRING = 4, BYTES = 5, MAP = 6, LIST = 7, STRUCT = 8;

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);

    public byte[] toByteArray() {
        return bytes.toByteArray();
    }

    private void head(int tag, int type) throws IOException {
        // Each field head takes two whole bytes here, the tag and then the type, unlike JCE, which
        // packs the tag into the high four bits and the type into the low four bits of one byte
        // when the tag is below 15.
        out.writeByte(tag);
        out.writeByte(type);
    }

    void value(Object v) throws IOException {
        // Numbers keep their full width here, four bytes for an int and eight for a long, unlike
        // JCE, which writes each integer in the smallest width that holds it and a zero as a bare
        // head.
        if (v instanceof Integer) { out.writeByte(INT); out.writeInt((Integer) v); }
        else if (v instanceof Long) { out.writeByte(LONG); out.writeLong((Long) v); }
        else if (v instanceof Byte) { out.writeByte(BYTE); out.writeByte((Byte) v); }
        else if (v instanceof byte[]) { out.writeByte(BYTES); out.writeInt(((byte[]) v).length); out.write((byte[]) v); }
        else if (v instanceof JceStruct) {
            byte[] b = ((JceStruct) v).toByteArray();
            out.writeByte(STRUCT);
            out.writeInt(b.length);
            out.write(b);
        }
        else {
            byte[] s = String.valueOf(v).getBytes(StandardCharsets.UTF_8);
            out.writeByte(STRING);
            out.writeInt(s.length);
            out.write(s);
        }
    }

    private void field(int tag, Object v) {
        try {
            out.writeByte(tag);
            if (v instanceof Map) {
                Map<?, ?> m = (Map<?, ?>) v;
                out.writeByte(MAP);
                out.writeInt(m.size());
                for (Map.Entry<?, ?> e : m.entrySet()) {
                    value(e.getKey());
                    value(e.getValue());
                }
            } else if (v instanceof Collection) {
                out.writeByte(LIST);
                out.writeInt(((Collection<?>) v).size());
                for (Object e : (Collection<?>) v) {
                    value(e);
                }
            } else {
                value(v);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void write(int v, int tag) { field(tag, v); }

    public void write(long v, int tag) { field(tag, v); }

    public void write(String v, int tag) { field(tag, v == null ? "" : v); }

    public void write(byte[] v, int tag) { field(tag, v == null ? new byte[0] : v); }

    public void write(Map<?, ?> v, int tag) { field(tag, v); }

    /** A list (null: an empty one). */
    public void write(Collection<?> v, int tag) { field(tag, v == null ? new ArrayList<>() : v); }

    public void writeByte(byte v, int tag) { field(tag, v); }

    public void writeString(String v, int tag) { write(v, tag); }

    public void writeBytes(byte[] v, int tag) { write(v, tag); }
}
