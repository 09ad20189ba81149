package app.entries

import app.connection.EntryTarget

/** Processes one map entry into a target. */
fun interface EntryProcessor {
    fun process(target: EntryTarget, entry: Map.Entry<*, *>)
}
