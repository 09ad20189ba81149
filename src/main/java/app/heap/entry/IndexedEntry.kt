package app.heap.entry

/** One entry of a sorted byte table: its key and its value bytes. */
data class IndexedEntry(val key: Long, val record: Any?)
