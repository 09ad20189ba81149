package app.connection

/** Where processed entries go. */
interface EntryTarget {
    fun put(key: Any?, value: Any?)
}
