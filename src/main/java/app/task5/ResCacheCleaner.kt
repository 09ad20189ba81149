package app.task5

import app.json.ResConfigJson
import app.res.hub.ConfigStore
import app.res.hub.InitTask
import app.res.hub.LocalResConfigMap
import app.system.DownloadConfig

/**
 * The resource hub's cache cleaning: configs whose files are to be deleted once no one uses them,
 * kept by resource id and version in one value of the hub's storage ([store]).
 */
object ResCacheCleaner {
    @JvmField
    val store = ConfigStore("res_pending_delete", InitTask.READ)

    /** Queues [config]'s files for deletion; null (no config was kept) queues nothing. */
    @JvmStatic
    @Synchronized
    fun addToPendingDelete(config: DownloadConfig?) {
        if (config == null) return
        val pending = LocalResConfigMap("PendingDelete")
        ResConfigJson.parse(store.read())?.let { pending.putAll(it) }
        pending.put(config.id + "_" + config.version, config)
        store.write(ResConfigJson.serialize(pending))
    }
}
