/*
 * Runs one of two resource-config jobs on the object held in logger, chosen by color. A nonzero
 * color deletes the config stored under context from both maps, unless isUsedByTask reports it
 * busy, then hands it to ResCacheCleaner.delete and saves. A zero color runs a ResConfigTaskRunner
 * over both maps under the manager's lock and saves only if either pass returns true.
 */
package app.res.hub

import app.task5.ResCacheCleaner
import app.system.DownloadConfig
import app.core.ResConfigTaskRunner
import app.platform2.ErrorReporter
import app.res.hub.LocalResConfigMap as ResConfigMap
import app.util.GaldeRelUtils as Logger2

class ResConfigTask(
    val logger: ErrorReporter,
    val context: String,
    val color: Int
) : () -> Any? {

    override fun invoke(): Any {
        if (this.color != 0) {
            val manager = this.logger
            val configs = manager.configMap as ResConfigMap
            val resId = this.context
            // config is null when no entry exists, so the else branch still removes both entries
            // and passes null to ResCacheCleaner.delete.
            val config = configs.get(resId) as DownloadConfig?
            // a config still used by a running task is kept
            if (config != null && manager.isUsedByTask(config)) {
                Logger2.info("LocalResConfigManager",
                    com.huawei.hms.adapter.a_2.u("tryDeleteResConfig, Res: ", resId, " Version: ").append(config.version)
                        .append(" in Specific Task, Ignore Delete.").toString())
            } else {
                val removed = (manager.configMap as ResConfigMap).remove(resId) as DownloadConfig?
                (manager.extraConfigMap as ResConfigMap).remove(resId)
                Logger2.info("LocalResConfigManager", "tryDeleteResConfig, config: " + removed)
                Logger2.info("LocalResConfigManager",
                    com.huawei.hms.adapter.a_2.u("tryDeleteResConfig, Res: ", resId, " Version: ")
                        .append(config?.version).append(" addToPendingDelete.")
                        .toString())
                val store = ResCacheCleaner.versionStore
                ResCacheCleaner.delete(config)
                manager.saveConfigs()
            }
            return Unit
        }
        val manager = this.logger
        val runner = ResConfigTaskRunner(this, 10)
        synchronized(manager) {
            // Both passes always run, even when the first returns true, so each map is processed
            // before the single save.
            val configsChanged = runner.invoke(manager.configMap as ResConfigMap) as Boolean
            val extraChanged = runner.invoke(manager.extraConfigMap as ResConfigMap) as Boolean
            if (configsChanged || extraChanged) {
                manager.saveConfigs()
            }
        }
        return Unit
    }

}
