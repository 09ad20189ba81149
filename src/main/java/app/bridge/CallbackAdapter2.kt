/*
 * Routes a WebView ValueCallback value by kind: 0 and 1 pass it as a successful Result to a Kotlin
 * function, and any other kind passes target and value to ForwardingCookieHandler.a.
 */
package app.bridge

import android.webkit.ValueCallback
import com.facebook.react.bridge.Callback
import com.facebook.react.modules.network.ForwardingCookieHandler

class CallbackAdapter2(val target: Any, val kind: Int) : ValueCallback<Any?> {
  override fun onReceiveValue(value: Any?) {
    when (kind) {
      0 -> (target as Function1<Result<Boolean?>, Any?>).invoke(Result.success(value as Boolean?))
      1 -> (target as Function1<Result<String?>, Any?>).invoke(Result.success(value as String?))
      else -> ForwardingCookieHandler.a(target as Callback, value as Boolean?)
    }
  }
}
