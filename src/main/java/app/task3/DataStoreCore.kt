package app.task3

import kotlinx.coroutines.Deferred

/** The core a DataStoreHolder holds: its run and its primary and secondary deferred results. */
internal interface DataStoreCore {
    suspend fun run(): Any?

    fun primaryJob(): Deferred<Any?>

    fun secondaryJob(): Deferred<Any?>
}
