/*
 * Applies one downloaded config to a ResConfigStore under a Long key. It looks up the stored
 * config for that key and resource id, lets a ResUpdateResolver compare the two, and acts on the
 * ordinal of the outcome.
 */
package app.res.hub

import app.system.DownloadConfig
import app.core.ResUpdateResolver
import app.util.GaldeRelUtils as Logger2
import app.res.store.ResConfigStore as ResConfigManager

class TaskResUpdate(
    val init: ResConfigManager,
    val func1: DownloadConfig,
    val listener: Long
) : () -> Any? {

    override fun invoke(): Any? {
        val config = this.func1
        val resId = config.resId
        val manager = this.init
        val version = this.listener
        val existing = manager.findConfig(version, resId)
        // Ordinal 0 stores the new config and then saves. Ordinal 1 only saves, and 3 logs a
        // failure. Ordinal 2, or any higher one, changes nothing.
        val ordinal = ResUpdateResolver("Task", 1).resolve(config, existing, null).ordinal
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal == 3) {
                    Logger2.error("TaskResConfigManager", "Fail to Update Task ResConfig: " + resId + ".")
                }
            } else {
                ResConfigManager.saveConfigs(manager)
            }
        } else {
            manager.putConfig(resId, version, config)
            ResConfigManager.saveConfigs(manager)
        }
        return Unit
    }
}
