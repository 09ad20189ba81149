package app.task5

import app.system.DownloadConfig

/** The resource hub's update-check state that each request is handed (kind 0: the hub's own). */
class ResultCache(val kind: Int) {
    private val configs = java.util.concurrent.ConcurrentHashMap<String, DownloadConfig>()

    /** Keeps the config a request completed with, by resource id. */
    fun put(config: DownloadConfig?) {
        if (config != null) configs[config.id] = config
    }

    fun get(resId: String): DownloadConfig? = configs[resId]
}
