package app.store

import java.io.Closeable

/** A store's session: its lazily opened connection and its state. */
interface StoreSession {
    val connection: Lazy<Any?>
    val state: StoreState
}

interface StoreState {
    fun update(value: Any?)
}

/** The last state of a store that failed. */
class FinalState(val cause: Throwable)

interface StoreConnection : Closeable
