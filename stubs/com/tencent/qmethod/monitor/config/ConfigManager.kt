// Stand-in for the qmethod monitor SDK's config manager (com.tencent.qmethod.monitor.config, not
// served): the sample rates per scene that the host set on PMonitor's config (updateSceneSample),
// and the monitor's remote config: at PMonitor.init it starts the config client (TalbelorCore; once
// the user agrees to the policy if not yet) and pulls the app's network config, which it keeps.
package com.tencent.qmethod.monitor.config

import com.tencent.qmethod.monitor.PMonitor
import com.tencent.qmethod.monitor.config.bean.SceneSampleRate
import com.tencent.qmethod.monitor.config.talbelor.TalbelorCore
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

object ConfigManager {
    private val networkConfig = ConcurrentHashMap<String, String>()

    @JvmStatic
    fun getSceneSampleRate(scene: String): SceneSampleRate? =
        PMonitor.getConfig().sceneSamples[scene]?.let { SceneSampleRate(scene, it[0], it[1].toInt()) }

    @JvmStatic
    fun onMonitorInit() {
        TalbelorCore.initCore()
        if (PMonitor.hasAgreeUserPolicy) {
            pullNetworkConfig()
        } else {
            PMonitor.registerConfigChangeListener { if (PMonitor.hasAgreeUserPolicy) pullNetworkConfig() }
        }
    }

    /** Pulls the app's network config once; what comes back is kept by key. */
    @JvmStatic
    fun pullNetworkConfig() {
        TalbelorCore.updateNetworkConfig({ networkConfig.putAll(it) })
    }

    /** The network config last pulled, by key. */
    @JvmStatic
    fun getNetworkConfig(): Map<String, String> = HashMap(networkConfig)

    /** A JSON config item of the config client (what a pull or an earlier start stored), or null. */
    @JvmStatic
    fun getConfig(key: String): JSONObject? = TalbelorCore.getConfig(key)
}
