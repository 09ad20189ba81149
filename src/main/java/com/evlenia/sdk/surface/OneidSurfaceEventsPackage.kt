/*
 * Registers OneidSurfaceEventsModule with a React Native host so JS can report Surface events and
 * close-ready signals. Each context gets its own module instance, and no view managers are added.
 */
package com.evlenia.sdk.surface

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class OneidSurfaceEventsPackage : ReactPackage {
  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
    listOf(OneidSurfaceEventsModule(reactContext))

  override fun createViewManagers(
    reactContext: ReactApplicationContext,
  ): List<ViewManager<*, *>> = emptyList()
}
