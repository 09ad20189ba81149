package app.res.store

import app.json.ResConfigJson
import app.res.hub.ConfigStore
import app.res.hub.InitTask
import app.res.hub.LocalResConfigMap
import app.system.DownloadConfig

/**
 * The configs a config manager keeps per task (task id 0: the configs used outside any task), by
 * resource id, saved as one value of the hub's storage.
 */
class ResConfigStore(val name: String) {
    private val byTask = HashMap<Long, LocalResConfigMap>()

    val configStore = ConfigStore("task_config_$name", InitTask.READ)

    @Synchronized
    fun get(taskId: Long, resId: String): DownloadConfig? = byTask[taskId]?.get(resId)

    /** Every kept config (of any task) with this version and resource id. */
    @Synchronized
    fun findAll(version: Long, id: String): List<DownloadConfig> =
        byTask.values.mapNotNull { it.get(id) }.filter { it.version == version }

    @Synchronized
    fun put(taskId: Long, config: DownloadConfig) {
        byTask.getOrPut(taskId) { LocalResConfigMap("Task$taskId") }.put(config.id, config)
    }

    /** The kept configs with this version and resource id, with their task ids. */
    @Synchronized
    fun queryHistory(version: Long, id: String): List<Pair<Long, DownloadConfig>> =
        byTask.entries.mapNotNull { e -> e.value.get(id)?.takeIf { it.version == version }?.let { e.key to it } }

    @Synchronized
    fun deleteConfig(id: String) {
        byTask.values.forEach { it.remove(id) }
    }

    // The names TaskResUpdate reads the store by (task id first in findConfig, resource id first in putConfig).
    fun findConfig(taskId: Long, resId: String): DownloadConfig? = get(taskId, resId)

    fun putConfig(resId: String, taskId: Long, config: DownloadConfig) = put(taskId, config)

    companion object {
        /** Saves every task's configs in the store's value of the hub storage, as {taskId: {resId: config}}. */
        @JvmStatic
        fun saveConfigs(store: ResConfigStore) {
            val content = synchronized(store) {
                store.byTask.entries.joinToString(",", "{", "}") { "\"" + it.key + "\":" + ResConfigJson.serialize(it.value) }
            }
            store.configStore.write(content)
        }
    }
}
