package app.task3

import kotlinx.coroutines.CoroutineScope

/** Suspend block that runs the holder's core. */
internal fun DataStoreHolder.runBlock(): suspend CoroutineScope.() -> Any? = { core.run() }

/** Suspend block that waits for the core's primary deferred result. */
internal fun DataStoreHolder.awaitPrimaryBlock(): suspend CoroutineScope.() -> Any? = {
    core.primaryJob().await()
}

/** Suspend block that waits for the core's secondary deferred result. */
internal fun DataStoreHolder.awaitSecondaryBlock(): suspend CoroutineScope.() -> Any? = {
    core.secondaryJob().await()
}
