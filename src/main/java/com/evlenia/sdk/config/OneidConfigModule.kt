/*
 * React Native bridge module that exposes the shared config store to JS. Construction and
 * initialize() bind the store to this context, and invalidate() unbinds it. Its constants give JS
 * the starting modes, the device language and the SDK version.
 */
package com.evlenia.sdk.config

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule

@ReactModule(name = OneidConfigModule.NAME)
class OneidConfigModule(private val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    companion object {
        const val NAME = "OneidConfig"
    }

    init {
        OneidConfigStore.attach(reactContext)
    }

    override fun getName(): String = NAME

    override fun initialize() {
        super.initialize()
        // 模块一旦被初始化即绑定当前 ReactContext，便于后续主动派发 RN 事件
        OneidConfigStore.attach(reactContext)
    }

    /**
     * Detaching before super stops the store from emitting to a context that is being torn down.
     * detach ignores any context other than the bound one.
     */
    override fun invalidate() {
        OneidConfigStore.detach(reactContext)
        super.invalidate()
    }

    /**
     * Uses the first locale of the app configuration, as a BCP 47 tag such as zh-CN.
     */
    private fun getSystemLanguage(): String =
        reactContext.resources.configuration.locales[0].toLanguageTag()

    override fun getConstants(): MutableMap<String, Any> {
        return mutableMapOf(
            "themeMode" to OneidConfigStore.getThemeMode(),
            "languageMode" to OneidConfigStore.getLanguageMode(),
            "systemLanguage" to getSystemLanguage(),
            "sdkVersion" to OneidConfig.sdkVersion
        )
    }

    /**
     * Uses emit = false, so a mode set from JS fires no OneidConfig_Changed event.
     */
    @ReactMethod
    fun setThemeMode(mode: String) {
        OneidConfigStore.setThemeMode(mode, emit = false)
    }

    @ReactMethod
    fun getThemeMode(promise: Promise) {
        promise.resolve(OneidConfigStore.getThemeMode())
    }

    @ReactMethod
    fun setLanguageMode(mode: String) {
        OneidConfigStore.setLanguageMode(mode, emit = false)
    }

    @ReactMethod
    fun getLanguageMode(promise: Promise) {
        promise.resolve(OneidConfigStore.getLanguageMode())
    }
}
