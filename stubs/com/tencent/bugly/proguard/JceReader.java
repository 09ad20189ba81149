// Stand-in for Bugly's tagged-record reader (Tencent's JCE, not served): reads what JceWriter
// wrote; a field that is missing gives the default, or an error when it is required.
package com.tencent.bugly.proguard;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JceReader {
    private final Map<Integer, Object> fields = new HashMap<>();

    public JceReader(byte[] data) {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        try {
            while (in.available() > 0) {
                int tag = in.readUnsignedByte();
                int type = in.readUnsignedByte();
                if (type == JceWriter.MAP) {
                    int n = in.readInt();
                    Map<Object, Object> m = new HashMap<>();
                    for (int i = 0; i < n; i++) {
                        Object k = value(in, in.readUnsignedByte());
                        m.put(k, value(in, in.readUnsignedByte()));
                    }
                    fields.put(tag, m);
                } else if (type == JceWriter.LIST) {
                    int n = in.readInt();
                    List<Object> l = new ArrayList<>(n);
                    for (int i = 0; i < n; i++) {
                        l.add(value(in, in.readUnsignedByte()));
                    }
                    fields.put(tag, l);
                } else {
                    fields.put(tag, value(in, type));
                }
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("bad record", e);
        }
    }

    private static Object value(DataInputStream in, int type) throws IOException {
        switch (type) {
            case JceWriter.INT: return in.readInt();
            case JceWriter.LONG: return in.readLong();
            case JceWriter.BYTE: return in.readByte();
            case JceWriter.STRING:
            case JceWriter.BYTES: {
                byte[] b = new byte[in.readInt()];
                in.readFully(b);
                return type == JceWriter.STRING ? new String(b, StandardCharsets.UTF_8) : b;
            }
            case JceWriter.STRUCT: {
                byte[] b = new byte[in.readInt()];
                in.readFully(b);
                return new JceReader(b);
            }
            default: throw new IOException("unknown type " + type);
        }
    }

    private Object get(int tag, boolean required) {
        Object v = fields.get(tag);
        if (v == null && required) throw new IllegalStateException("required field " + tag + " missing");
        return v;
    }

    public int read(int def, int tag, boolean required) {
        Object v = get(tag, required);
        return v instanceof Number ? ((Number) v).intValue() : def;
    }

    public long read(long def, int tag, boolean required) {
        Object v = get(tag, required);
        return v instanceof Number ? ((Number) v).longValue() : def;
    }

    public byte[] read(byte[] def, int tag, boolean required) {
        Object v = get(tag, required);
        return v instanceof byte[] ? (byte[]) v : def;
    }

    /**
     * A map or list field (the template only tells the kind; a list template's first element
     * gives the record class of its elements).
     */
    public Object read(Object template, int tag, boolean required) {
        Object v = get(tag, required);
        if (v instanceof List && template instanceof List && !((List<?>) template).isEmpty()
                && ((List<?>) template).get(0) instanceof JceStruct) {
            Class<?> type = ((List<?>) template).get(0).getClass();
            ArrayList<Object> out = new ArrayList<>();
            for (Object e : (List<?>) v) {
                try {
                    JceStruct record = (JceStruct) type.getDeclaredConstructor().newInstance();
                    record.readFrom((JceReader) e);
                    out.add(record);
                } catch (ReflectiveOperationException ex) {
                    throw new IllegalStateException(ex);
                }
            }
            return out;
        }
        return v != null ? v : template;
    }

    public String readString(int tag, boolean required) {
        Object v = get(tag, required);
        return v == null ? null : String.valueOf(v);
    }

    public byte readByte(byte def, int tag, boolean required) {
        Object v = get(tag, required);
        return v instanceof Number ? ((Number) v).byteValue() : def;
    }

    public byte[] readBytes(byte[] def, int tag, boolean required) {
        return read(def, tag, required);
    }
}
