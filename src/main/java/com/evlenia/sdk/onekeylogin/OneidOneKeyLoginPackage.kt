/*
 * Exposes one-key login to React Native: each createNativeModules call builds a fresh
 * OneidOneKeyLoginModule bound to the given context, and the package contributes no view managers.
 */
package com.evlenia.sdk.onekeylogin

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/** 一键登录模块的 ReactPackage，由宿主注册。 */
class OneidOneKeyLoginPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(OneidOneKeyLoginModule(reactContext))

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> =
        emptyList()
}
