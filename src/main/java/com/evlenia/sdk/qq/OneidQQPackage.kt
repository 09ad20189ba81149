/*
 * Registers this bridge's native side with React Native: each call yields one new OneidQQModule
 * bound to the given context and contributes no view managers.
 */
package com.evlenia.sdk.qq

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/**
 * QQ 模块 Package。
 */
class OneidQQPackage : ReactPackage {

  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
    listOf(OneidQQModule(reactContext))

  override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> =
    emptyList()
}
