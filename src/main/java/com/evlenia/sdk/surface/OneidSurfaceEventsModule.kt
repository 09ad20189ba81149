package com.evlenia.sdk.surface

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.module.annotations.ReactModule

/**
 * Receives Surface events from JS. Every method bounces to the UI queue thread
 * (`reactContext.runOnUiQueueThread`) and routes through
 * [OneidSurfaceEventRegistry].
 */
@ReactModule(name = OneidSurfaceEventsModule.NAME)
class OneidSurfaceEventsModule(private val reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {

  override fun getName(): String = NAME

  /** Surface action event. `args` arrives as a raw ReadableArray; copied into a list. */
  @ReactMethod
  fun reportEvent(surfaceId: String, type: String, args: ReadableArray?) {
      // The args are copied before the thread hop, so the handler never touches the bridge array;
      // null becomes an empty list.
      val argList = args?.toArrayList() ?: emptyList<Any?>()
      reactContext.runOnUiQueueThread {
        OneidSurfaceEventRegistry.dispatch(surfaceId, type, argList)
      }
  }

  /** Close-ready signal for a control; ignored unless `generation` is a whole number. */
  @ReactMethod
  fun reportCloseReady(controlId: String, generation: Double, closeRequestId: String) {
      // NaN, infinities and fractions are dropped here; toInt would otherwise turn NaN into 0 and
      // 2.5 into 2, matching the wrong generation.
      if (!generation.isFinite() || generation != generation.toInt().toDouble()) {
        return
    }
      reactContext.runOnUiQueueThread {
        OneidSurfaceEventRegistry.dispatchCloseReady(controlId, generation.toInt(), closeRequestId, reactContext)
      }
  }

  companion object {
    const val NAME = "OneidSurfaceEvents"
  }
}
