/*
 * Holds the current theme and language modes and the React context they are announced on. Setters
 * normalize their input and skip unchanged values. When asked, they emit one event that carries
 * both modes through the device event emitter.
 */
package com.evlenia.sdk.config

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext

/**
 * 内部共享配置存储（非发布面），供静态 [OneidConfig] 与原生 Bridge 统一使用。
 *
 * 仅持有当前配置模式并维护 ReactContext 绑定，用于原生向 RN 主动派发模式变更事件。
 */
internal object OneidConfigStore {
    const val THEME_SYSTEM = "system"
    const val THEME_DARK = "dark"
    const val THEME_LIGHT = "light"

    const val LANG_SYSTEM = "system"
    const val LANG_EN_US = "en-US"
    const val LANG_ZH_CN = "zh-CN"
    const val LANG_ZH_TW = "zh-TW"

    const val EVENT_CHANGED = "OneidConfig_Changed"

    /**
     * Volatile, so a value set on one thread is seen by readers on other threads.
     */
    @Volatile
    private var themeMode: String = THEME_SYSTEM

    @Volatile
    private var languageMode: String = LANG_SYSTEM

    /**
     * Only the most recently attached context is kept; while it is null, events are dropped.
     */
    @Volatile
    private var reactContext: ReactApplicationContext? = null

    fun getThemeMode(): String = themeMode

    fun getLanguageMode(): String = languageMode

    fun attach(context: ReactApplicationContext) {
        this.reactContext = context
    }

    fun detach(context: ReactApplicationContext) {
        // This is an identity check, so tearing down an older module cannot unbind a newer context
        // that was attached after it.
        if (this.reactContext === context) {
            this.reactContext = null
        }
    }

    fun setThemeMode(mode: String, emit: Boolean) {
        val normalized = normalizeThemeMode(mode)
        // The comparison happens after normalizing: with dark stored, setting "bogus" stores
        // system, but a second "bogus" returns here without emitting.
        if (this.themeMode == normalized) return
        this.themeMode = normalized
        if (emit) emitChanged()
    }

    fun setLanguageMode(mode: String, emit: Boolean) {
        val normalized = normalizeLanguageMode(mode)
        if (this.languageMode == normalized) return
        this.languageMode = normalized
        if (emit) emitChanged()
    }

    private fun normalizeThemeMode(mode: String): String = when (mode) {
        THEME_SYSTEM, THEME_DARK, THEME_LIGHT -> mode
        else -> THEME_SYSTEM
    }

    private fun normalizeLanguageMode(mode: String): String = when (mode) {
        LANG_SYSTEM, LANG_EN_US, LANG_ZH_CN, LANG_ZH_TW -> mode
        else -> LANG_SYSTEM
    }

    private fun emitChanged() {
        val context = reactContext ?: return
        // Events are dropped, not queued, while the React instance is not active.
        if (!context.hasActiveReactInstance()) return
        val params = Arguments.createMap().apply {
            putString("themeMode", themeMode)
            putString("languageMode", languageMode)
        }
        context.getJSModule(com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit(EVENT_CHANGED, params)
    }
}
