/*
 * Public static facade for the theme and language modes. Reads come straight from
 * OneidConfigStore, and writes go through it with emit = true, so a change made from native code
 * is pushed to JS as an event.
 */
package com.evlenia.sdk.config

/**
 * 全局 SDK 配置中心（主题 / 多语言模式）。
 *
 * 本类只负责读写配置模式，不写任何登录、Token 或接口请求逻辑。
 * 实际的状态持有与 ReactContext 生命周期绑定由内部 [OneidConfigStore] 完成；
 * 该类仅作稳定公共面。
 */
object OneidConfig {
    const val THEME_SYSTEM = "system"
    const val THEME_DARK = "dark"
    const val THEME_LIGHT = "light"

    const val LANG_SYSTEM = "system"
    const val LANG_EN_US = "en-US"
    const val LANG_ZH_CN = "zh-CN"
    const val LANG_ZH_TW = "zh-TW"

    /** SDK 版本号，供宿主侧上报使用 */
    @JvmStatic
    val sdkVersion: String
        get() = "0.5.11"

    @JvmStatic
    val themeMode: String
        get() = OneidConfigStore.getThemeMode()

    @JvmStatic
    val languageMode: String
        get() = OneidConfigStore.getLanguageMode()

    /**
     * Unknown modes fall back to system, and setting the value already stored emits nothing.
     */
    @JvmStatic
    fun setThemeMode(mode: String) {
        OneidConfigStore.setThemeMode(mode, emit = true)
    }

    @JvmStatic
    fun setLanguageMode(mode: String) {
        OneidConfigStore.setLanguageMode(mode, emit = true)
    }
}
