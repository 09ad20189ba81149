package app.oneid.bridge

import android.os.Handler
import android.os.Looper
import io.flutter.plugin.common.MethodChannel

/**
 * Completion of a oneid call that answers Dart once with the result map (errCode "0" on success),
 * on the main thread; later calls are dropped.
 */
class JsResult(private val result: MethodChannel.Result) : (Map<String, Any?>) -> Unit {
  private var answered = false

  override fun invoke(value: Map<String, Any?>) {
    Handler(Looper.getMainLooper()).post {
      if (answered) return@post
      answered = true
      result.success(value)
    }
  }
}
