// Stand-in for the qmethod monitor SDK: the common part of the API and scene rule builders;
// submitRule writes what was set into the RuleConfig.
package com.tencent.qmethod.monitor.config.builder

import com.tencent.qmethod.monitor.config.CacheTime
import com.tencent.qmethod.monitor.config.GeneralRule
import com.tencent.qmethod.monitor.config.HighFrequency
import com.tencent.qmethod.monitor.config.RuleConfig
import com.tencent.qmethod.monitor.config.Silence

abstract class BaseRuleBuilder(
    protected val ruleConfig: RuleConfig,
    protected val module: String,
    protected val apis: Set<String>,
) {
    protected val rules = LinkedHashMap<String, GeneralRule>()
    protected val cacheTimes = LinkedHashMap<String, CacheTime>()
    protected val silences = LinkedHashMap<String, Silence>()
    protected val highFrequencies = LinkedHashMap<String, HighFrequency>()
    protected val ruleBeforeStrategies = LinkedHashMap<String, String>()
    protected val pages = LinkedHashSet<String>()

    open fun submitRule(): RuleConfig {
        // Scene entries: one per declared page and API.
        for (page in pages) {
            if (apis.isEmpty()) addOrUpdateConfigRule("", page, page)
            else apis.forEach { addOrUpdateConfigRule(it, page, page) }
        }
        return ruleConfig
    }

    /** Writes one entry whose settings are read from the maps under [key]. */
    protected fun addOrUpdateConfigRule(api: String, page: String, key: String) {
        val k = RuleConfig.key(module, api, page)
        val entry = ruleConfig.rules.getOrPut(k) { RuleConfig.ConfigRule(module, api, page) }
        rules[key]?.let { entry.rule = it }
        highFrequencies[key]?.let { entry.highFrequency = it }
        silences[key]?.let { entry.silence = it }
        cacheTimes[key]?.let { entry.cacheTime = it }
        ruleBeforeStrategies[key]?.let { entry.ruleBeforeStrategy = it }
    }
}
