package app.res.hub

import app.core.AppGlobals
import app.core.ConfigLoader
import app.core.ResTaskAction
import com.tencent.raft.standard.storage.IRStorage

/**
 * Holds one string value under the storage key equal to the constructor key; reads and writes go
 * through StorageGuard when its verbose flag is set, otherwise straight to storage.
 */
class VersionStore(
    key: String,
    context: () -> Any?
) {

    val name: String = key

    val payload: () -> Any? = context

    val savedVersion: String = "mp_data_ver_" + key

    val bindValue: IRStorage = AppGlobals.storage

    @Volatile
    var block: Long = -1L

    val lock: StorageGuard = StorageGuard.instance

    // read under these names by ResTaskAction (kinds 3, 4) and ConfigLoader (variant 4)
    val key: String get() = name
    val storage: IRStorage get() = bindValue
    val prefs: IRStorage get() = bindValue
    val versionKey: String get() = savedVersion
    val callback: () -> Any? get() = payload
    var cachedVersion: Long
        get() = block
        set(value) { block = value }

    companion object {
        /**
         * Loads the storage guard: it takes the storage and application from AppGlobals once, so
         * it is loaded where the hub is known to be initialized (KeepAliveUtils.getOrCreateResource).
         */
        @JvmStatic
        fun load(): StorageGuard = StorageGuard.instance
    }

    /**
     * Under StorageGuard.verbose the write is handed to StorageGuard.runLocked as action 3 instead
     * of being written here.
     */
    fun putValue(value: String) {
        if (StorageGuard.verbose) {
            StorageGuard.runLocked(ResTaskAction(3, this, value))
        } else {
            bindValue.putString(name, value)
        }
    }

    fun runOnQueue(bindAction: () -> Any?) {
        if (StorageGuard.verbose) {
            StorageGuard.runLocked(ResTaskAction(4, this, bindAction))
        } else {
            bindAction.invoke()
        }
    }

    /**
     * Never returns null: a missing or null stored value reads as the empty string.
     */
    fun getValue(): String {
        return if (StorageGuard.verbose) {
            StorageGuard.runLocked(ConfigLoader(this, 4)) as String
        } else {
            bindValue.getString(name, "") ?: ""
        }
    }
}
