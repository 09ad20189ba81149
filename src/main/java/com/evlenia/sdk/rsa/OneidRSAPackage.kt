/*
 * Registers the RSA module with a React Native host. Each createNativeModules call builds a fresh
 * OneidRSAModule for that context, and the package adds no view managers.
 */
package com.evlenia.sdk.rsa

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class OneidRSAPackage : ReactPackage {
  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
    listOf(OneidRSAModule(reactContext))

  override fun createViewManagers(
    reactContext: ReactApplicationContext,
  ): List<ViewManager<*, *>> = emptyList()
}
