package app.task3

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.DataStoreImpl
import app.sampling.StoreKey
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.withContext

/** Suspend block that hands the request, its map and the key to the core. */
internal fun DataStoreCore.processBlock(
    req: RequestType, map: Map<*, *>, key: StoreKey
): suspend () -> Any? = { process(req, map, key) }

/**
 * Suspend block run under the write lock after corruption was detected: re-reads the
 * file, and if it is still corrupted, writes the replacement data instead.
 */
internal fun <T> DataStoreImpl<T>.recoverBlock(
    newData: Ref.ObjectRef<T>, version: Ref.IntRef
): suspend () -> Unit = {
    try {
        // Re-read under the write lock first, so data that became readable in the meantime is kept
        // instead of being overwritten by the replacement.
        newData.element = readDataFromFileOrDefault()
        version.element = coordinator.getVersion()
    } catch (ignored: CorruptionException) {
        // Only reached when the file is still corrupted; the version returned by the write
        // replaces the coordinator's.
        version.element = writeData(newData.element, updateCache = true)
    }
}

/** Suspend block that reads the current data, transforms it and writes it back if it changed. */
internal fun <T> DataStoreImpl<T>.transformBlock(
    callerContext: CoroutineContext, transform: suspend (T) -> T
): suspend () -> T = {
    val curData = readDataOrHandleCorruption(hasWriteFileLock = true)
    val newData = withContext(callerContext) { transform(curData.value) }
    check((curData.value?.hashCode() ?: 0) == curData.hashCode) {
        "Data in DataStore was mutated but DataStore is only compatible with Immutable types."
    }
    if (curData.value != newData) {
        // Unchanged data skips the write entirely; the hash check above keeps in-place mutation
        // from hiding a change.
        writeData(newData, updateCache = true)
    }
    newData
}
