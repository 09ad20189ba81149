/*
 * Adapts a one-argument callback so several callers can pass their values through one function
 * type. The kind code picks how the argument is converted before it reaches the callback, or which
 * static handler gets both. Kinds 0 to 2 call the callback and return Unit, while kinds 3 and up
 * return whatever the handler returns.
 */
package app.bridge

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.defaults.DefaultTurboModuleManagerDelegate
import com.evlenia.sdk.onekeylogin.OneidOneKeyLogin
import mathutil.FloatMath
import zoom.ZoomState

/** Function adapter; [kind] selects how the argument is handed on to [callback]. */
@Suppress("UNCHECKED_CAST")
class CallbackAdapter(@JvmField val kind: Int, @JvmField val callback: (Any?) -> Any?) : (Any?) -> Any? {

  /**
   * Kind 0 wraps a Result, 1 unboxes an Int, 2 turns a zoom state into a linear value, and higher
   * kinds pass the callback and argument to static handlers.
   */
  override fun invoke(p1: Any?): Any? {
    when (kind) {
      0 -> {
        val result = p1 as Result<Any?>
        val wrapper = ResultWrapper(result)
        callback.invoke(wrapper)
        return Unit
      }
      1 -> {
        val value = p1 as Int?
        callback.invoke(value!!)
        return Unit
      }
      2 -> {
        val zoomState = p1 as ZoomState
        val linearZoom = zoomState.linearZoom
        val value: Float
        if (linearZoom != null) {
          value = linearZoom
        } else {
          // Linear zoom derived from the zoom ratio and its limits
          val zoomRatio = zoomState.zoomRatio
          val minZoomRatio = zoomState.minZoomRatio
          val maxZoomRatio = zoomState.maxZoomRatio
          // Equal limits or a zero ratio give 0, which also avoids dividing by zero in the formula
          // below.
          value = if (FloatMath.isNearZero(minZoomRatio - maxZoomRatio) || FloatMath.isNearZero(zoomRatio)) {
            0.0F
          } else if (FloatMath.isNearZero(zoomRatio - maxZoomRatio)) {
            1.0F
          } else if (FloatMath.isNearZero(zoomRatio - minZoomRatio)) {
            0.0F
          } else {
            // Linear in inverse ratio, e.g. min 1, max 4, ratio 2 gives (1 - 0.5) / (1 - 0.25) ≈
            // 0.667.
            val inverseMin = 1.0F / minZoomRatio
            ((inverseMin - 1.0F / zoomRatio) / (inverseMin - 1.0F / maxZoomRatio)).coerceIn(0.0F, 1.0F)
          }
        }
        // The callback always receives a Double.
        callback.invoke(value.toDouble())
        return Unit
      }
      3 -> return DefaultTurboModuleManagerDelegate.Builder.b(callback, p1 as ReactApplicationContext)
      4 -> return OneidOneKeyLogin.onPreGetResult(callback as (Boolean) -> Unit, p1 as Map<*, *>)
      else -> return OneidOneKeyLogin.onPreGetRetryResult(callback as (Boolean) -> Unit, p1 as Map<*, *>)
    }
  }
}
