package app.io;

/**
 * Big-endian reads of keys from a byte table (ByteBufferPool's sorted entries, read at the entry's
 * offset).
 */
public final class CloseUtil {
    private CloseUtil() {
    }

    public static long readLong(int offset, byte[] data) {
        long value = 0;
        for (int i = 0; i < 8; i++) {
            value = (value << 8) | (data[offset + i] & 0xffL);
        }
        return value;
    }

    public static int readInt(int offset, byte[] data) {
        return ((data[offset] & 0xff) << 24) | ((data[offset + 1] & 0xff) << 16)
                | ((data[offset + 2] & 0xff) << 8) | (data[offset + 3] & 0xff);
    }
}
