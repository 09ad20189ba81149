package app.stream;

/** One allocation of ByteBufferPool: its bytes and where it starts in them. */
public final class PooledBuffer {
    public final byte[] data;
    public final int offset;

    public PooledBuffer(byte[] data, int offset) {
        this.data = data;
        this.offset = offset;
    }
}
