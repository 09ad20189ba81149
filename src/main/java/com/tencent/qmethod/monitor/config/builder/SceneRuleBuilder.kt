/*
 * Builds per-page scene rules for one module and its APIs. Pages are registered either by pages()
 * followed by rule(), silence(), cacheTime() or highFrequency(), which apply to the current page
 * group, or in one call through the with...Pages methods, which all go through withPage. Both
 * routes add to the inherited pages set and reject a name already there, so each page can be
 * registered only once. Settings are stored in the inherited rules, silences, cacheTimes and
 * highFrequencies maps, keyed by page. submitRule() runs the base submission, requires at least
 * one page, and writes one config entry for each api and page pair.
 */
package com.tencent.qmethod.monitor.config.builder

import com.tencent.qmethod.monitor.base.exception.UpdateRuleException
import com.tencent.qmethod.monitor.config.CacheTime
import com.tencent.qmethod.monitor.config.GeneralRule
import com.tencent.qmethod.monitor.config.HighFrequency
import com.tencent.qmethod.monitor.config.RuleConfig
import com.tencent.qmethod.monitor.config.Silence

/**
 * Constructor arguments go straight to BaseRuleBuilder; the pages set and the per-page maps used
 * below are inherited from it.
 */
class SceneRuleBuilder internal constructor(ruleConfig: RuleConfig, module: String, apis: Set<String>) :
    BaseRuleBuilder(ruleConfig, module, apis) {
    // 最近一次 pages() 声明的页面，rule/silence/cacheTime/highFrequency 作用于这些页面
    private var pendingPages: MutableSet<String> = LinkedHashSet()

    /**
     * Each name is added both to the pages set, which submitRule reads, and to pendingPages, which
     * the group setters read. It throws EMPTY_PAGE when called with no arguments, and REPEAT_PAGE
     * for a name already registered by either route; names earlier in the same call stay
     * registered. Example: pages("a","b") then pages("c") gives a group of a, b and c, and a
     * following rule() covers all three until nextPages() is called.
     */
    fun pages(vararg page: String): SceneRuleBuilder {
        if (page.isEmpty()) {
            throw UpdateRuleException(UpdateRuleException.UpdateRuleFailType.EMPTY_PAGE)
        }
        page.forEach {
            if (pages.contains(it)) {
                throw UpdateRuleException(UpdateRuleException.UpdateRuleFailType.REPEAT_PAGE, it)
            } else {
                pages.add(it)
                pendingPages.add(it)
            }
        }
        return this
    }

    /**
     * Closes the current group by swapping in an empty set. The pages stay registered, and any
     * group setter called before the next pages() throws EMPTY_PAGE.
     */
    fun nextPages(): SceneRuleBuilder {
        pendingPages = LinkedHashSet()
        return this
    }

    /**
     * Only pages added through pages() can be in the group, so pages registered by withPage are
     * never changed here. Calling it twice for the same group keeps the later value.
     */
    fun rule(value: GeneralRule): SceneRuleBuilder {
        checkPendingPages()
        pendingPages.forEach {
            rules[it] = value
        }
        return this
    }

    /**
     * Same pattern as rule(), filling silences for the current group.
     */
    fun silence(value: Silence): SceneRuleBuilder {
        checkPendingPages()
        pendingPages.forEach {
            silences[it] = value
        }
        return this
    }

    /**
     * Same pattern as rule(), filling cacheTimes for the current group.
     */
    fun cacheTime(value: CacheTime): SceneRuleBuilder {
        checkPendingPages()
        pendingPages.forEach {
            cacheTimes[it] = value
        }
        return this
    }

    /**
     * Same pattern as rule(), filling highFrequencies for the current group.
     */
    fun highFrequency(value: HighFrequency): SceneRuleBuilder {
        checkPendingPages()
        pendingPages.forEach {
            highFrequencies[it] = value
        }
        return this
    }

    /**
     * Checks every registered page, not just the current group, so it fails only if neither route
     * ever added a page.
     */
    private fun checkPageParams() {
        if (pages.isEmpty()) {
            throw UpdateRuleException(UpdateRuleException.UpdateRuleFailType.EMPTY_PAGE)
        }
    }

    /**
     * Fails when pages() has not been called since construction or since the last nextPages().
     */
    private fun checkPendingPages() {
        if (pendingPages.isEmpty()) {
            throw UpdateRuleException(UpdateRuleException.UpdateRuleFailType.EMPTY_PAGE)
        }
    }

    /**
     * Registers the pages with this rule, HIGH frequency, FIVE_SECOND silence and no cache time.
     * The shortcuts down to withBackStorageAndFrontStoragePages use the same two defaults with
     * their own rule. They do not join the current group.
     */
    fun withBackBanAndFrontBanPages(vararg page: String): SceneRuleBuilder {
        withPage(
            GeneralRule.BACK_BAN_AND_FRONT_BAN,
            HighFrequency.HIGH,
            Silence.FIVE_SECOND,
            page
        )
        return this
    }

    fun withBackBanAndFrontCachePages(vararg page: String): SceneRuleBuilder {
        withPage(
            GeneralRule.BACK_BAN_AND_FRONT_CACHE,
            HighFrequency.HIGH,
            Silence.FIVE_SECOND,
            page
        )
        return this
    }

    fun withBackBanAndFrontStoragePages(vararg page: String): SceneRuleBuilder {
        withPage(
            GeneralRule.BACK_BAN_AND_FRONT_STORAGE,
            HighFrequency.HIGH,
            Silence.FIVE_SECOND,
            page
        )
        return this
    }

    fun withBackCacheAndFrontCachePages(vararg page: String): SceneRuleBuilder {
        withPage(
            GeneralRule.BACK_CACHE_AND_FRONT_CACHE,
            HighFrequency.HIGH,
            Silence.FIVE_SECOND,
            page
        )
        return this
    }

    fun withBackCacheAndFrontNormalPages(vararg page: String): SceneRuleBuilder {
        withPage(
            GeneralRule.BACK_CACHE_AND_FRONT_NORMAL,
            HighFrequency.HIGH,
            Silence.FIVE_SECOND,
            page
        )
        return this
    }

    fun withBackBanAndFrontNormalPages(vararg page: String): SceneRuleBuilder {
        withPage(
            GeneralRule.BACK_BAN_AND_FRONT_NORMAL,
            HighFrequency.HIGH,
            Silence.FIVE_SECOND,
            page
        )
        return this
    }

    fun withBackCacheOnlyAndFrontCacheOnlyPages(vararg page: String): SceneRuleBuilder {
        withPage(
            GeneralRule.BACK_CACHE_ONLY_AND_FRONT_CACHE_ONLY,
            HighFrequency.HIGH,
            Silence.FIVE_SECOND,
            page
        )
        return this
    }

    fun withBackCacheOnlyAndFrontCachePages(vararg page: String): SceneRuleBuilder {
        withPage(
            GeneralRule.BACK_CACHE_ONLY_AND_FRONT_CACHE,
            HighFrequency.HIGH,
            Silence.FIVE_SECOND,
            page
        )
        return this
    }

    fun withBackCacheOnlyAndFrontNormalPages(vararg page: String): SceneRuleBuilder {
        withPage(
            GeneralRule.BACK_CACHE_ONLY_AND_FRONT_NORMAL,
            HighFrequency.HIGH,
            Silence.FIVE_SECOND,
            page
        )
        return this
    }

    fun withBackCacheOnlyAndFrontStoragePages(vararg page: String): SceneRuleBuilder {
        withPage(
            GeneralRule.BACK_CACHE_ONLY_AND_FRONT_STORAGE,
            HighFrequency.HIGH,
            Silence.FIVE_SECOND,
            page
        )
        return this
    }

    fun withBackNormalAndFrontNormalPages(vararg page: String): SceneRuleBuilder {
        withPage(
            GeneralRule.BACK_NORMAL_AND_FRONT_NORMAL,
            HighFrequency.HIGH,
            Silence.FIVE_SECOND,
            page
        )
        return this
    }

    fun withBackStorageAndFrontStoragePages(vararg page: String): SceneRuleBuilder {
        withPage(
            GeneralRule.BACK_STORAGE_AND_FRONT_STORAGE,
            HighFrequency.HIGH,
            Silence.FIVE_SECOND,
            page
        )
        return this
    }

    /**
     * Silence is passed as null, so these pages get the BACK_NORMAL_AND_FRONT_NORMAL rule and a
     * frequency entry, but no silence entry.
     */
    fun withHighFrequencyPage(
        highFrequency: HighFrequency,
        vararg page: String
    ): SceneRuleBuilder {
        withPage(
            GeneralRule.BACK_NORMAL_AND_FRONT_NORMAL,
            highFrequency, null, page
        )
        return this
    }

    /**
     * Frequency is passed as null, so no highFrequencies entry is written for these pages.
     */
    fun withSilencePage(
        silence: Silence,
        vararg page: String
    ): SceneRuleBuilder {
        withPage(
            GeneralRule.BACK_NORMAL_AND_FRONT_NORMAL,
            null, silence, page
        )
        return this
    }

    /**
     * Shared path for every with...Pages method. It registers each page and writes only the
     * non-null settings, so a null value leaves that map without an entry for the page. It never
     * touches pendingPages. Pages are handled in order, so ("a","b","a") registers a and b with
     * their settings before REPEAT_PAGE is thrown for the second a.
     */
    internal fun withPage(
        rule: GeneralRule? = null,
        frequency: HighFrequency? = null,
        silence: Silence? = null,
        pages: Array<out String>,
        time: CacheTime? = null
    ): SceneRuleBuilder {
        if (pages.isEmpty()) {
            throw UpdateRuleException(UpdateRuleException.UpdateRuleFailType.EMPTY_PAGE)
        }
        pages.forEach {
            // this.pages is the builder's set; the bare name pages means the parameter inside this
            // method.
            if (this.pages.contains(it)) {
                throw UpdateRuleException(UpdateRuleException.UpdateRuleFailType.REPEAT_PAGE, it)
            } else {
                this.pages.add(it)
                rule?.apply {
                    rules[it] = rule
                }
                frequency?.apply {
                    highFrequencies[it] = frequency
                }
                silence?.apply {
                    silences[it] = silence
                }
                time?.apply {
                    cacheTimes[it] = time
                }
            }
        }
        return this
    }

    /**
     * The explicit-option overloads forward their arguments unchanged. A null frequency or silence
     * means no entry for that setting; overloads that declare a non-null HighFrequency always
     * write one.
     */
    fun withBackBanAndFrontBanPages(
        frequency: HighFrequency?,
        silence: Silence?,
        vararg page: String
    ): SceneRuleBuilder {
        withPage(GeneralRule.BACK_BAN_AND_FRONT_BAN, frequency, silence, page)
        return this
    }

    fun withBackBanAndFrontCachePages(
        highFrequency: HighFrequency,
        silence: Silence?,
        vararg page: String
    ): SceneRuleBuilder {
        withPage(GeneralRule.BACK_BAN_AND_FRONT_CACHE, highFrequency, silence, page)
        return this
    }

    fun withBackBanAndFrontNormalPages(
        highFrequency: HighFrequency,
        silence: Silence?,
        vararg page: String
    ): SceneRuleBuilder {
        withPage(GeneralRule.BACK_BAN_AND_FRONT_NORMAL, highFrequency, silence, page)
        return this
    }

    fun withBackBanAndFrontStoragePages(
        highFrequency: HighFrequency,
        silence: Silence?,
        vararg page: String
    ): SceneRuleBuilder {
        withPage(
            GeneralRule.BACK_BAN_AND_FRONT_STORAGE, highFrequency,
            silence, page
        )
        return this
    }

    fun withBackCacheAndFrontCachePages(
        frequency: HighFrequency?,
        silence: Silence?,
        vararg page: String
    ): SceneRuleBuilder {
        withPage(GeneralRule.BACK_CACHE_AND_FRONT_CACHE, frequency, silence, page)
        return this
    }

    fun withBackCacheAndFrontNormalPages(
        frequency: HighFrequency?,
        silence: Silence?,
        vararg page: String
    ): SceneRuleBuilder {
        withPage(GeneralRule.BACK_CACHE_AND_FRONT_NORMAL, frequency, silence, page)
        return this
    }

    fun withBackCacheOnlyAndFrontCacheOnlyPages(
        frequency: HighFrequency?,
        silence: Silence?,
        vararg page: String
    ): SceneRuleBuilder {
        withPage(GeneralRule.BACK_CACHE_ONLY_AND_FRONT_CACHE_ONLY, frequency, silence, page)
        return this
    }

    fun withBackCacheOnlyAndFrontCachePages(
        frequency: HighFrequency?,
        silence: Silence?,
        vararg page: String
    ): SceneRuleBuilder {
        withPage(GeneralRule.BACK_CACHE_ONLY_AND_FRONT_CACHE, frequency, silence, page)
        return this
    }

    fun withBackCacheOnlyAndFrontNormalPages(
        frequency: HighFrequency?,
        silence: Silence?,
        vararg page: String
    ): SceneRuleBuilder {
        withPage(GeneralRule.BACK_CACHE_ONLY_AND_FRONT_NORMAL, frequency, silence, page)
        return this
    }

    fun withBackCacheOnlyAndFrontStoragePages(
        frequency: HighFrequency?,
        silence: Silence?,
        vararg page: String
    ): SceneRuleBuilder {
        withPage(GeneralRule.BACK_CACHE_ONLY_AND_FRONT_STORAGE, frequency, silence, page)
        return this
    }

    fun withBackNormalAndFrontNormalPages(
        frequency: HighFrequency?,
        silence: Silence?,
        vararg page: String
    ): SceneRuleBuilder {
        withPage(GeneralRule.BACK_NORMAL_AND_FRONT_NORMAL, frequency, silence, page)
        return this
    }

    fun withBackStorageAndFrontStoragePages(
        frequency: HighFrequency?,
        silence: Silence?,
        vararg page: String
    ): SceneRuleBuilder {
        withPage(GeneralRule.BACK_STORAGE_AND_FRONT_STORAGE, frequency, silence, page)
        return this
    }

    /**
     * These overloads also pass a CacheTime. They are the only with...Pages methods that write
     * cacheTimes.
     */
    fun withBackBanAndFrontCachePages(
        frequency: HighFrequency?,
        silence: Silence?,
        cacheTime: CacheTime,
        vararg page: String
    ): SceneRuleBuilder {
        withPage(GeneralRule.BACK_BAN_AND_FRONT_CACHE, frequency, silence, page, cacheTime)
        return this
    }

    /**
     * The HIGH default applies only when the later arguments are passed by name, because silence
     * and cacheTime after it have no defaults.
     */
    fun withBackBanAndFrontStoragePages(
        highFrequency: HighFrequency = HighFrequency.HIGH,
        silence: Silence?,
        cacheTime: CacheTime,
        vararg page: String
    ): SceneRuleBuilder {
        withPage(
            GeneralRule.BACK_BAN_AND_FRONT_STORAGE, highFrequency, silence, page, cacheTime
        )
        return this
    }

    fun withBackCacheAndFrontCachePages(
        frequency: HighFrequency?,
        silence: Silence?,
        cacheTime: CacheTime,
        vararg page: String
    ): SceneRuleBuilder {
        withPage(
            GeneralRule.BACK_CACHE_AND_FRONT_CACHE, frequency, silence, page, cacheTime
        )
        return this
    }

    fun withBackCacheAndFrontNormalPages(
        frequency: HighFrequency?,
        silence: Silence?,
        cacheTime: CacheTime,
        vararg page: String
    ): SceneRuleBuilder {
        withPage(
            GeneralRule.BACK_CACHE_AND_FRONT_NORMAL,
            frequency, silence, page, cacheTime
        )
        return this
    }

    fun withBackCacheOnlyAndFrontCachePages(
        frequency: HighFrequency?,
        silence: Silence?,
        cacheTime: CacheTime,
        vararg page: String
    ): SceneRuleBuilder {
        withPage(
            GeneralRule.BACK_CACHE_ONLY_AND_FRONT_CACHE,
            frequency, silence, page, cacheTime
        )
        return this
    }

    fun withBackCacheOnlyAndFrontStoragePages(
        frequency: HighFrequency?,
        silence: Silence?,
        cacheTime: CacheTime,
        vararg page: String
    ): SceneRuleBuilder {
        withPage(
            GeneralRule.BACK_CACHE_ONLY_AND_FRONT_STORAGE, frequency,
            silence, page, cacheTime
        )
        return this
    }

    fun withBackStorageAndFrontStoragePages(
        frequency: HighFrequency?,
        silence: Silence?,
        cacheTime: CacheTime,
        vararg page: String
    ): SceneRuleBuilder {
        withPage(
            GeneralRule.BACK_STORAGE_AND_FRONT_STORAGE, frequency, silence,
            page, cacheTime
        )
        return this
    }

    /**
     * The base submission runs first, so an empty page set throws EMPTY_PAGE only after that step.
     * Scene entries are then added to ruleConfig, and that object is returned.
     */
    override fun submitRule(): RuleConfig {
        super.submitRule()
        checkPageParams()
        generalSceneRule()
        return ruleConfig
    }

    /**
     * Calls add up to apis × pages; for example, 2 apis and 3 pages give 6 calls to
     * addOrUpdateConfigRule.
     */
    private fun generalSceneRule() {
        // 若未声明API，至少补一条空Api
        if (apis.isEmpty()) {
            generalSceneRule("")
        } else {
            for (api in apis) {
                generalSceneRule(api)
            }
        }
    }

    /**
     * For every registered page, in set order, the page name is passed as both the second and the
     * third argument.
     */
    private fun generalSceneRule(api: String) {
        for (page in pages) {
            addOrUpdateConfigRule(api, page, page)
        }
    }
}
