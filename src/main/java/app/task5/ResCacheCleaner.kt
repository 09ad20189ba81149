package app.task5

import app.res.hub.VersionStore
import app.system.DownloadConfig

/**
 * The resource files waiting to be deleted: their paths, joined by "|", in one value of the hub's
 * storage. ConfigLoader variant 11 queues a config's two places, 13 takes the whole queue and
 * 12 deletes what was taken.
 */
object ResCacheCleaner {
    val versionStore: VersionStore by lazy { VersionStore("res_pending_delete") { null } }

    /** Queues [path] for deletion (a blank path is ignored, a queued one is kept once). */
    @JvmStatic
    fun clean(path: String?) {
        if (path.isNullOrEmpty()) return
        val pending = versionStore.getValue().split("|").filter { it.isNotEmpty() }.toMutableSet()
        if (pending.add(path)) versionStore.putValue(pending.joinToString("|"))
    }

    // The names the config manager's update step (app.preset.TaskRunner kind 4) uses.
    val store: VersionStore get() = versionStore

    /** A deleted config's files go to the pending deletes (ResConfigTask). */
    @JvmStatic
    fun delete(config: DownloadConfig?) = addToPendingDelete(config)

    /** Queues a replaced config's two places (as ConfigLoader variant 11); null (none was kept) queues nothing. */
    @JvmStatic
    fun addToPendingDelete(config: DownloadConfig?) {
        if (config == null) return
        clean(config.primaryDir)
        clean(config.secondaryDir)
    }
}
