/*
 * Decodes Jce-tagged bytes field by field. Each typed read calls find, which uses skipToTag to
 * scan forward past lower tags with skipField, then consumes the matching head and reads the value
 * by its wire type. headType and headTag hold the last head read or peeked and are shared by every
 * method, so a value must be read right after its find. The position only moves forward, so the
 * fields of a struct must be read in ascending tag order; a lower tag asked for after a higher one
 * is not found.
 */
package com.tencent.obdarel.sdk.base;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads what JceOutputStream writes: each field is a head (type in the low nibble, tag in the high
 * nibble, or 0xF and a tag byte) and its value. A field is looked up by tag from the current
 * position; a missing optional field gives the default, a missing required one throws.
 */
public final class JceInputStream {
    /**
     * Wire type codes kept in the low nibble of a head; ZERO stands for a numeric zero and carries
     * no value bytes.
     */
    private static final int BYTE = 0, SHORT = 1, INT = 2, LONG = 3, FLOAT = 4, DOUBLE = 5,
            STRING1 = 6, STRING4 = 7, MAP = 8, LIST = 9, STRUCT_BEGIN = 10, STRUCT_END = 11,
            ZERO = 12, SIMPLE_LIST = 13;

    /**
     * Charset for readString; ConstantStrings.decodeStruct sets it to UTF-8 before reading.
     */
    public String encoding = "GBK";
    private final ByteBuffer buffer;
    private int headType;
    private int headTag;

    public JceInputStream(byte[] bytes) {
        this.buffer = ByteBuffer.wrap(bytes);
    }

    /**
     * Reads the next head on a duplicate buffer, so the position stays put while headType and
     * headTag are updated; returns the head's length in bytes.
     */
    private int peekHead() {
        ByteBuffer dup = buffer.duplicate();
        return readHead(dup);
    }

    private int readHead(ByteBuffer b) {
        int first = b.get() & 0xff;
        headType = first & 0x0f;
        // first is 0..255 after the mask, so the tag here is 0..15, and 15 means the real tag is
        // in the next byte. For example, the bytes F2 14 give type 2 (INT) and tag 20.
        headTag = first >> 4;
        if (headTag == 15) {
            headTag = b.get() & 0xff;
            return 2;
        }
        return 1;
    }

    /** Moves to the field with [tag] in the current struct; false when it is not there. */
    private boolean skipToTag(int tag) {
        while (buffer.hasRemaining()) {
            int length = peekHead();
            // Stops at the end of the struct or at the first tag not below the wanted one, leaving
            // a higher tag unread so that a later read still finds it. For example, wanting tag 2
            // among tags 0, 1 and 3 skips 0 and 1 and returns false at 3.
            if (headType == STRUCT_END || tag <= headTag) {
                return tag == headTag && headType != STRUCT_END;
            }
            // Consumes the head the peek measured, then the value it describes.
            buffer.position(buffer.position() + length);
            skipField(headType);
        }
        return false;
    }

    private void skipField(int type) {
        switch (type) {
            case BYTE: buffer.position(buffer.position() + 1); break;
            case SHORT: buffer.position(buffer.position() + 2); break;
            case INT: case FLOAT: buffer.position(buffer.position() + 4); break;
            case LONG: case DOUBLE: buffer.position(buffer.position() + 8); break;
            case STRING1: { int length = buffer.get() & 0xff; buffer.position(buffer.position() + length); break; }
            case STRING4: { int length = buffer.getInt(); buffer.position(buffer.position() + length); break; }
            case MAP: {
                // A map or list count is itself an int field with tag 0. A map then holds size key
                // and value elements, each with its own head.
                int size = readInt(0, 0, true);
                for (int i = 0; i < size * 2; i++) skipNext();
                break;
            }
            case LIST: {
                int size = readInt(0, 0, true);
                for (int i = 0; i < size; i++) skipNext();
                break;
            }
            // A nested struct is skipped up to and including its STRUCT_END head.
            case STRUCT_BEGIN: skipToStructEnd(); break;
            case STRUCT_END: case ZERO: break;
            case SIMPLE_LIST: {
                // A simple list carries an element head and a tag-0 length, then that many raw
                // bytes.
                readHead(buffer);
                int size = readInt(0, 0, true);
                buffer.position(buffer.position() + size);
                break;
            }
            default: throw new TdidException("invalid type: " + type);
        }
    }

    private void skipNext() {
        readHead(buffer);
        skipField(headType);
    }

    private void skipToStructEnd() {
        while (true) {
            readHead(buffer);
            if (headType == STRUCT_END) return;
            skipField(headType);
        }
    }

    private boolean find(int tag, boolean required) {
        // The head is consumed only on a match, which leaves the position at the value.
        if (skipToTag(tag)) {
            readHead(buffer);
            return true;
        }
        if (required) throw new TdidException("require field not exist, tag: " + tag);
        return false;
    }

    public byte readByte(byte def, int tag, boolean required) {
        if (!find(tag, required)) return def;
        switch (headType) {
            // ZERO has no value bytes and reads as 0. A BYTE value is sign-extended, so 0xFF reads
            // as -1.
            case ZERO: return 0;
            case BYTE: return buffer.get();
            default: throw new TdidException("type mismatch, tag: " + tag + ", type: " + headType);
        }
    }

    public short readShort(short def, int tag, boolean required) {
        if (!find(tag, required)) return def;
        switch (headType) {
            case ZERO: return 0;
            case BYTE: return buffer.get();
            case SHORT: return buffer.getShort();
            default: throw new TdidException("type mismatch, tag: " + tag + ", type: " + headType);
        }
    }

    public int readInt(int def, int tag, boolean required) {
        if (!find(tag, required)) return def;
        switch (headType) {
            // A narrower stored type widens to int, with the same sign extension for BYTE and
            // SHORT.
            case ZERO: return 0;
            case BYTE: return buffer.get();
            case SHORT: return buffer.getShort();
            case INT: return buffer.getInt();
            default: throw new TdidException("type mismatch, tag: " + tag + ", type: " + headType);
        }
    }

    public long readLong(long def, int tag, boolean required) {
        if (!find(tag, required)) return def;
        switch (headType) {
            case ZERO: return 0;
            case BYTE: return buffer.get();
            case SHORT: return buffer.getShort();
            case INT: return buffer.getInt();
            case LONG: return buffer.getLong();
            default: throw new TdidException("type mismatch, tag: " + tag + ", type: " + headType);
        }
    }

    public float readFloat(float def, int tag, boolean required) {
        if (!find(tag, required)) return def;
        switch (headType) {
            case ZERO: return 0f;
            case FLOAT: return buffer.getFloat();
            default: throw new TdidException("type mismatch, tag: " + tag + ", type: " + headType);
        }
    }

    public String readString(int tag, boolean required) {
        if (!find(tag, required)) return null;
        int length;
        switch (headType) {
            // A STRING1 length is an unsigned byte (0..255); a STRING4 length is a big-endian int,
            // which is ByteBuffer's default order.
            case STRING1: length = buffer.get() & 0xff; break;
            case STRING4: length = buffer.getInt(); break;
            default: throw new TdidException("type mismatch, tag: " + tag + ", type: " + headType);
        }
        byte[] bytes = new byte[length];
        buffer.get(bytes);
        try {
            return new String(bytes, encoding);
        } catch (java.io.UnsupportedEncodingException e) {
            return new String(bytes);
        }
    }

    public JceStruct readStruct(JceStruct template, int tag, boolean required) {
        if (!find(tag, required)) return null;
        if (headType != STRUCT_BEGIN) throw new TdidException("type mismatch, tag: " + tag + ", type: " + headType);
        JceStruct value;
        try {
            // The template only names the type: a new instance from its no-argument constructor
            // receives the values.
            value = template.getClass().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new TdidException("read struct error: " + e);
        }
        value.readFrom(this);
        // readFrom stops at STRUCT_END without consuming it, so this skips any fields the struct
        // did not read, and then the STRUCT_END head itself.
        skipToStructEnd();
        return value;
    }

    /** Reads a value shaped like [template]: a number, a string, a struct, a list or a map. */
    public Object readObject(Object template, int tag, boolean required) {
        if (template instanceof Byte) return readByte((byte) 0, tag, required);
        // A boolean is stored as a byte; any nonzero value reads as true.
        if (template instanceof Boolean) return readByte((byte) 0, tag, required) != 0;
        if (template instanceof Short) return readShort((short) 0, tag, required);
        if (template instanceof Integer) return readInt(0, tag, required);
        if (template instanceof Long) return readLong(0, tag, required);
        if (template instanceof Float) return readFloat(0f, tag, required);
        if (template instanceof String) return readString(tag, required);
        if (template instanceof JceStruct) return readStruct((JceStruct) template, tag, required);
        if (template instanceof ArrayList) {
            ArrayList<?> shape = (ArrayList<?>) template;
            if (!find(tag, required)) return null;
            if (headType != LIST) throw new TdidException("type mismatch, tag: " + tag + ", type: " + headType);
            int size = readInt(0, 0, true);
            ArrayList<Object> out = new ArrayList<>(size);
            // The first element of the shape list is the template for every element, and each
            // element is read as a required tag 0. An empty shape gives a null template, which
            // throws as soon as the list holds an element.
            for (int i = 0; i < size; i++) out.add(readObject(shape.isEmpty() ? null : shape.get(0), 0, true));
            return out;
        }
        if (template instanceof Map) {
            Map<?, ?> shape = (Map<?, ?>) template;
            if (!find(tag, required)) return null;
            if (headType != MAP) throw new TdidException("type mismatch, tag: " + tag + ", type: " + headType);
            Map.Entry<?, ?> entry = shape.isEmpty() ? null : shape.entrySet().iterator().next();
            int size = readInt(0, 0, true);
            HashMap<Object, Object> out = new HashMap<>();
            for (int i = 0; i < size; i++) {
                // Map keys use tag 0 and values use tag 1, both shaped by the first entry of the
                // template map; a duplicate key keeps the last value.
                Object key = readObject(entry == null ? null : entry.getKey(), 0, true);
                Object value = readObject(entry == null ? null : entry.getValue(), 1, true);
                out.put(key, value);
            }
            return out;
        }
        if (template != null && template.getClass().isArray() && template.getClass().getComponentType() == byte.class) {
            if (!find(tag, required)) return null;
            // Byte arrays come as a simple list. After the field head, the element head is
            // consumed, then the tag-0 length is read and that many bytes are copied.
            readHead(buffer);
            int length = readInt(0, 0, true);
            byte[] bytes = new byte[length];
            buffer.get(bytes);
            return bytes;
        }
        throw new TdidException("read object error: unsupport type. " + (template == null ? null : template.getClass()));
    }

    /**
     * The default maps to byte 1 or 0, so a missing optional field returns def unchanged.
     */
    public boolean read(boolean def, int tag, boolean required) {
        return readByte((byte) (def ? 1 : 0), tag, required) != 0;
    }

    public short read(short def, int tag, boolean required) {
        return readShort(def, tag, required);
    }

    public int read(int def, int tag, boolean required) {
        return readInt(def, tag, required);
    }

    public long read(long def, int tag, boolean required) {
        return readLong(def, tag, required);
    }
}
