/*
 * Gathers API rule settings for one module through chained setters, then checks them and registers
 * them on submit. Each setter stores its value under the module key in maps inherited from the
 * base builder. submitRule runs the base submit first, then checkAPIParams, then
 * addOrUpdateConfigRule once per API. It throws UpdateRuleException when no rule is set, or when a
 * cache time is paired with a rule that rejects it.
 */
package com.tencent.qmethod.monitor.config.builder

import com.tencent.qmethod.monitor.base.exception.UpdateRuleException
import com.tencent.qmethod.monitor.config.CacheTime
import com.tencent.qmethod.monitor.config.GeneralRule
import com.tencent.qmethod.monitor.config.HighFrequency
import com.tencent.qmethod.monitor.config.RuleConfig
import com.tencent.qmethod.monitor.config.Silence

/**
 * Desc: API 规则配置Builder
 *
 **/
class APIRuleBuilder(ruleConfig: RuleConfig, module: String, apis: Set<String>) : BaseRuleBuilder(ruleConfig, module, apis) {

    /**
     * 当 规则未设置时，抛出异常
     * 当 设置了缓存时间，但规则不允许使用缓存时间时，抛出异常
     * @throws UpdateRuleException
     */
    @Throws(UpdateRuleException::class)
    private fun checkAPIParams() {
        // A rule must be set before submitting, or submission fails with EMPTY_API_RULE.
        if (!rules.containsKey(module)) {
            throw UpdateRuleException(UpdateRuleException.UpdateRuleFailType.EMPTY_API_RULE)
        }
        // A cache time fails with the five rules listed below and passes with any other rule. The
        // message joins the rule name, the module and the API set.
        if (cacheTimes.containsKey(module)) {
            when (rules[module]) {
                GeneralRule.BACK_NORMAL_AND_FRONT_NORMAL,
                GeneralRule.BACK_CACHE_ONLY_AND_FRONT_CACHE_ONLY,
                GeneralRule.BACK_CACHE_ONLY_AND_FRONT_NORMAL,
                GeneralRule.BACK_BAN_AND_FRONT_NORMAL,
                GeneralRule.BACK_BAN_AND_FRONT_BAN -> {
                    throw UpdateRuleException(
                        UpdateRuleException.UpdateRuleFailType.CACHE_TIME_ONLY_USE_IN_CACHE_OR_STORAGE_RULE,
                        "${rules[module]!!.name}$module$apis"
                    )
                }
                else -> {}
            }
        }
    }

    private fun generalAPIRule() {
        // The check runs before any rule is added, so a failure here adds nothing.
        checkAPIParams()
        // An empty API set still makes one call, with an empty API argument.
        if (apis.isEmpty()) {
            addOrUpdateConfigRule("", "", module)
            return
        }
        apis.forEach {
            addOrUpdateConfigRule(it, "", module)
        }
    }

    fun rule(value: GeneralRule): APIRuleBuilder {
        // A repeated setter call overwrites the earlier value.
        this.rules[module] = value
        return this
    }

    fun ruleBeforeStrategy(value: String): APIRuleBuilder {
        this.ruleBeforeStrategies[module] = value
        return this
    }

    fun cacheTime(value: CacheTime): APIRuleBuilder {
        this.cacheTimes[module] = value
        return this
    }

    fun silence(value: Silence): APIRuleBuilder {
        this.silences[module] = value
        return this
    }

    fun highFrequency(value: HighFrequency): APIRuleBuilder {
        this.highFrequencies[module] = value
        return this
    }

    override fun submitRule(): RuleConfig {
        // The constructor's ruleConfig is the object returned.
        super.submitRule()
        generalAPIRule()
        return ruleConfig
    }

}
