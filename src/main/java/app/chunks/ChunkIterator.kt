package app.chunks

/** Walks media chunks: [next] moves to the next one; the times are those of the current chunk. */
interface ChunkIterator {
    fun next(): Boolean

    fun chunkStartTime(): Long

    fun chunkEndTime(): Long
}
