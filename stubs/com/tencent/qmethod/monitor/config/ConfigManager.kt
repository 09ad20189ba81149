// Stand-in for the qmethod monitor SDK's config manager (com.tencent.qmethod.monitor.config, not
// served): the sample rates per scene that the host set on PMonitor's config (updateSceneSample).
package com.tencent.qmethod.monitor.config

import com.tencent.qmethod.monitor.PMonitor
import com.tencent.qmethod.monitor.config.bean.SceneSampleRate

object ConfigManager {
    @JvmStatic
    fun getSceneSampleRate(scene: String): SceneSampleRate? =
        PMonitor.getConfig().sceneSamples[scene]?.let { SceneSampleRate(scene, it[0], it[1].toInt()) }
}
