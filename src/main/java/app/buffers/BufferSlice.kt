package app.buffers

import app.io.CloseUtil

/**
 * The value part of one entry of ByteBufferPool's byte table: [size] bytes of [data] from [start];
 * ids in it are 8 bytes wide when [longIds], else 4.
 */
class BufferSlice(
    @JvmField val data: ByteArray,
    @JvmField val start: Int,
    @JvmField val size: Int,
    @JvmField val longIds: Boolean,
) {
    /** The id at [offset] within the slice. */
    fun readId(offset: Int): Long =
        if (longIds) CloseUtil.readLong(start + offset, data) else CloseUtil.readInt(start + offset, data).toLong()

    fun readByte(offset: Int): Byte = data[start + offset]
}
