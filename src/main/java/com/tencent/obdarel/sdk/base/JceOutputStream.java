/*
 * Encodes values into a growable ByteBuffer in a tagged binary format. Each value begins with a
 * head that combines a type code and a field tag, followed by its payload. Integers shrink to the
 * smallest width that holds them, cascading from long to int to short to byte, and a zero byte has
 * its own type code with no payload. writeObject picks an encoder by runtime type, so lists, maps,
 * arrays and nested JceStruct values recurse through it. Strings are encoded as GBK unless
 * encoding is changed.
 */
package com.tencent.obdarel.sdk.base;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class JceOutputStream {

    public String encoding = "GBK";
    public ByteBuffer buffer = ByteBuffer.allocate(128);

    /**
     * The buffer is replaced only when fewer than i bytes remain. The new size is twice (capacity
     * + i), so a full 128-byte buffer asked for 10 bytes becomes 276 bytes. Only bytes up to the
     * current position are copied across.
     */
    public final void ensureCapacity(int i) {
        if (this.buffer.remaining() < i) {
            ByteBuffer allocate = ByteBuffer.allocate((this.buffer.capacity() + i) * 2);
            allocate.put(this.buffer.array(), 0, this.buffer.position());
            this.buffer = allocate;
        }
    }

    /**
     * No capacity check is made here, so callers must reserve space first.
     */
    public final void writeHead(byte type, int i) {
        ByteBuffer byteBuffer;
        byte headByte;
        // Tags 0 to 14 fit in the upper nibble of a single byte, so type 2 with tag 3 gives 0x32.
        // Tags 15 to 255 take two bytes: type | 0xF0, then the tag. Larger tags throw.
        if (i < 15) {
            byteBuffer = this.buffer;
            headByte = (byte) (type | (i << 4));
        } else if (i < 256) {
            this.buffer.put((byte) (type | 240));
            byteBuffer = this.buffer;
            headByte = (byte) i;
        } else {
            throw new TdidException("tag is too large: " + i);
        }
        byteBuffer.put(headByte);
    }

    /**
     * Layout: a type 13 head with the tag, a nested head of type 0 and tag 0, the length as an int
     * under tag 0, then the raw bytes.
     */
    public final void writeBytes(int i, byte[] bArr) {
        ensureCapacity(bArr.length + 8);
        writeHead((byte) 13, i);
        writeHead((byte) 0, 0);
        writeInt(bArr.length, 0);
        this.buffer.put(bArr);
    }

    /**
     * Every element is written under tag 0 through writeObject, so elements may be any supported
     * type, including nested lists.
     */
    public final void writeList(Collection collection, int i) {
        ensureCapacity(8);
        writeHead((byte) 9, i);
        // A null collection is encoded as size zero with no elements.
        writeInt(collection == null ? 0 : collection.size(), 0);
        if (collection != null) {
            for (Object writeObject : collection) {
                writeObject(writeObject, 0);
            }
        }
    }

    /**
     * Each entry writes its key under tag 0 and its value under tag 1, in the map's iteration
     * order. A null map is encoded as size zero.
     */
    public final void writeMap(Map map, int i) {
        ensureCapacity(8);
        writeHead((byte) 8, i);
        writeInt(map == null ? 0 : map.size(), 0);
        if (map != null) {
            for (Map.Entry next : (Set<Map.Entry>) map.entrySet()) {
                writeObject(next.getKey(), 0);
                writeObject(next.getValue(), 1);
            }
        }
    }

    public final void writeString(String str, int i) {
        byte[] bytes;
        try {
            // str must not be null. If the configured encoding is not supported, the platform
            // default charset is used.
            bytes = str.getBytes(this.encoding);
        } catch (UnsupportedEncodingException unused) {
            bytes = str.getBytes();
        }
        ensureCapacity(bytes.length + 10);
        // More than 255 encoded bytes selects type 7 with a four-byte length, so 300 bytes gives
        // type 7 and length 300. Anything shorter uses type 6 with a one-byte length.
        if (bytes.length > 255) {
            writeHead((byte) 7, i);
            this.buffer.putInt(bytes.length);
            this.buffer.put(bytes);
            return;
        }
        writeHead((byte) 6, i);
        this.buffer.put((byte) bytes.length);
        this.buffer.put(bytes);
    }

    /**
     * The struct's own fields go between a type 10 head that carries the tag and a type 11 end
     * marker under tag 0.
     */
    public final void writeStruct(JceStruct jceStruct, int i) {
        ensureCapacity(2);
        writeHead((byte) 10, i);
        // Space is reserved again after the nested write, because the struct's fields may have
        // used up or replaced the buffer.
        jceStruct.writeTo(this);
        ensureCapacity(2);
        writeHead((byte) 11, 0);
    }

    /**
     * Checks run in order, so a Boolean becomes the byte 1 or 0, and a List is caught before the
     * general Collection case. A null obj matches nothing and throws NullPointerException at
     * obj.getClass().
     */
    public final void writeObject(Object obj, int i) {
        if (obj instanceof Byte) {
            writeByte(((Byte) obj).byteValue(), i);
        } else if (obj instanceof Boolean) {
            writeByte((byte) (((Boolean) obj).booleanValue() ? 1 : 0), i);
        } else if (obj instanceof Short) {
            writeShort(((Short) obj).shortValue(), i);
        } else if (obj instanceof Integer) {
            writeInt(((Integer) obj).intValue(), i);
        } else if (obj instanceof Long) {
            writeLong(((Long) obj).longValue(), i);
        } else if (obj instanceof Float) {
            writeFloat(((Float) obj).floatValue(), i);
        } else if (obj instanceof Double) {
            // A double is always written as type 5 followed by eight bytes, with no narrowing.
            double doubleValue = ((Double) obj).doubleValue();
            ensureCapacity(10);
            writeHead((byte) 5, i);
            this.buffer.putDouble(doubleValue);
        } else if (obj instanceof String) {
            writeString((String) obj, i);
        } else if (obj instanceof Map) {
            writeMap((Map) obj, i);
        } else if (obj instanceof List) {
            writeList((List) obj, i);
        } else if (obj instanceof JceStruct) {
            writeStruct((JceStruct) obj, i);
        } else if (obj instanceof byte[]) {
            writeBytes(i, (byte[]) obj);
        } else {
            int i2 = 0;
            // Each primitive array is written as a list: a type 9 head, the length as an int, then
            // every element under tag 0.
            if (obj instanceof boolean[]) {
                boolean[] zArr = (boolean[]) obj;
                ensureCapacity(8);
                writeHead((byte) 9, i);
                writeInt(zArr.length, 0);
                int length = zArr.length;
                while (i2 < length) {
                    writeByte((byte) (zArr[i2] ? 1 : 0), 0);
                    i2++;
                }
            } else if (obj instanceof short[]) {
                short[] sArr = (short[]) obj;
                ensureCapacity(8);
                writeHead((byte) 9, i);
                writeInt(sArr.length, 0);
                int length2 = sArr.length;
                while (i2 < length2) {
                    writeShort(sArr[i2], 0);
                    i2++;
                }
            } else if (obj instanceof int[]) {
                int[] iArr = (int[]) obj;
                ensureCapacity(8);
                writeHead((byte) 9, i);
                writeInt(iArr.length, 0);
                int length3 = iArr.length;
                while (i2 < length3) {
                    writeInt(iArr[i2], 0);
                    i2++;
                }
            } else if (obj instanceof long[]) {
                long[] jArr = (long[]) obj;
                ensureCapacity(8);
                writeHead((byte) 9, i);
                writeInt(jArr.length, 0);
                int length4 = jArr.length;
                while (i2 < length4) {
                    writeLong(jArr[i2], 0);
                    i2++;
                }
            } else if (obj instanceof float[]) {
                float[] fArr = (float[]) obj;
                ensureCapacity(8);
                writeHead((byte) 9, i);
                writeInt(fArr.length, 0);
                int length5 = fArr.length;
                while (i2 < length5) {
                    writeFloat(fArr[i2], 0);
                    i2++;
                }
            } else if (obj instanceof double[]) {
                double[] dArr = (double[]) obj;
                ensureCapacity(8);
                writeHead((byte) 9, i);
                writeInt(dArr.length, 0);
                int length6 = dArr.length;
                while (i2 < length6) {
                    double d = dArr[i2];
                    ensureCapacity(10);
                    writeHead((byte) 5, 0);
                    this.buffer.putDouble(d);
                    i2++;
                }
            } else if (obj.getClass().isArray()) {
                // Any other array is cast to Object[], and its elements recurse through
                // writeObject under tag 0.
                Object[] objArr = (Object[]) obj;
                ensureCapacity(8);
                writeHead((byte) 9, i);
                writeInt(objArr.length, 0);
                int length7 = objArr.length;
                while (i2 < length7) {
                    writeObject(objArr[i2], 0);
                    i2++;
                }
            } else if (obj instanceof Collection) {
                writeList((Collection) obj, i);
            } else {
                // Any other type throws TdidException naming its class.
                throw new TdidException("write object error: unsupport type. " + obj.getClass());
            }
        }
    }

    /**
     * Three bytes covers two head bytes plus one payload byte.
     */
    public final void writeByte(byte value, int i) {
        ensureCapacity(3);
        // Zero is a bare type 12 head, so writing 0 under tag 1 produces the single byte 0x1C.
        if (value == 0) {
            writeHead((byte) 12, i);
            return;
        }
        writeHead((byte) 0, i);
        this.buffer.put(value);
    }

    public final void writeShort(short s, int i) {
        ensureCapacity(4);
        // Values in byte range go to writeByte, so 100 costs a type 0 head plus one byte, while
        // 200 needs type 1 plus two bytes.
        if (s < -128 || s > Byte.MAX_VALUE) {
            writeHead((byte) 1, i);
            this.buffer.putShort(s);
            return;
        }
        writeByte((byte) s, i);
    }

    /**
     * The value comes first and the tag second. Values in short range fall through to writeShort,
     * so 40000 takes type 2 with four bytes while 5 ends up as a single payload byte.
     */
    public final void writeInt(int i, int i2) {
        ensureCapacity(6);
        if (i < -32768 || i > 32767) {
            writeHead((byte) 2, i2);
            this.buffer.putInt(i);
            return;
        }
        writeShort((short) i, i2);
    }

    public final void writeLong(long j, int i) {
        ensureCapacity(10);
        // Longs in int range cascade down the same chain, so a small long costs as little as an
        // int of the same value.
        if (j < -2147483648L || j > 2147483647L) {
            writeHead((byte) 3, i);
            this.buffer.putLong(j);
            return;
        }
        writeInt((int) j, i);
    }

    /**
     * A float is always type 4 with four bytes; unlike the integer types, zero gets no shortcut.
     */
    public final void writeFloat(float f, int i) {
        ensureCapacity(6);
        writeHead((byte) 4, i);
        this.buffer.putFloat(f);
    }

    /**
     * These overloads let callers write by static type; each one forwards to the matching typed
     * writer.
     */
    public final void write(byte value, int tag) {
        writeByte(value, tag);
    }

    public final void write(short value, int tag) {
        writeShort(value, tag);
    }

    public final void write(int value, int tag) {
        writeInt(value, tag);
    }

    public final void write(long value, int tag) {
        writeLong(value, tag);
    }

    public final void write(String value, int tag) {
        writeString(value, tag);
    }
}
