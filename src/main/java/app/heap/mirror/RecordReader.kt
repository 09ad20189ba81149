package app.heap.mirror

import app.heap.ObjectReference

/** A reader over the records of a heap dump, at [position]. */
interface RecordReader {
    var position: Int
    fun skipId()
    fun readShort(): Int
    fun readByte(): Int
}

/** The size of one entry of a record's table. */
interface RecordLayout {
    val entrySize: Int
}

/** A KeyedWeakReference of the dump: its referent, key, description and durations. */
data class WeakReferenceMirror(
    val referent: ObjectReference,
    val key: String,
    val description: String,
    val watchDurationMillis: Long?,
    val retainedDurationMillis: Long?,
)
