/*
 * Runs QR-code login through the WeChat SDK's DiffDevOAuth, driven by a method channel and
 * reporting progress over an event channel. startScanAuth validates its arguments, stops any
 * running session and starts a new one with this object as listener. The OAuthListener callbacks
 * then turn SDK events into maps sent to eventSink. The sink is set by onListen and cleared by
 * onCancel, and every event is dropped while it is null, so Dart must be listening before starting
 * or it will miss events. Method results only report whether starting worked.
 */
package app.wechat.auth

import android.util.Log
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory
import com.tencent.mm.opensdk.diffdev.OAuthErrCode
import com.tencent.mm.opensdk.diffdev.OAuthListener
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * 微信扫码登录插件。用 openapi-android-sdk 的 `DiffDevOAuthFactory` 在应用内
 * 获取微信二维码，用户扫码授权后回调拿到 `authCode`。
 *
 * 方法通道（method call）：
 * - `startScanAuth(appId: String, scope: String, noncestr: String, timestamp: String, signature: String)`：
 *   启动扫码授权。
 * - `stopScanAuth()`：停止扫码授权。
 *
 * 事件流（event channel）：
 * - `{event: "qrcode", imageBytes: Uint8List}` 二维码图片字节
 * - `{event: "scanned"}` 手机端已扫码
 * - `{event: "finished", authCode: String}` 授权成功
 * - `{event: "error", code: String, detail: String}` 授权失败 / 取消 / 超时
 */
class WeChatScanLoginPlugin : MethodChannel.MethodCallHandler, EventChannel.StreamHandler, OAuthListener {

  /**
   * Shared by all callbacks; null means no Dart listener is attached.
   */
  private var eventSink: EventChannel.EventSink? = null

  companion object {
    private const val TAG = "WeChatScanLoginPlugin"
  }

  override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
    eventSink = events
  }

  override fun onCancel(arguments: Any?) {
    eventSink = null
  }

  override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
    when (call.method) {
      "startScanAuth" -> {
        val appId = call.argument<String>("appId")
        val scope = call.argument<String>("scope")
        val noncestr = call.argument<String>("noncestr")
        val timestamp = call.argument<String>("timestamp")
        val signature = call.argument<String>("signature")
        // appId and scope must be non-empty, but noncestr, timestamp and signature only need to be
        // present, so empty strings pass.
        if (appId.isNullOrEmpty() || scope.isNullOrEmpty() || noncestr == null
          || timestamp == null || signature == null
        ) {
          result.error("FAILED", "invalid arguments", null)
          return
        }
        // A throw becomes false and is reported exactly like auth returning false.
        val ok = try {
          val api = DiffDevOAuthFactory.getDiffDevOAuth()
          // 先 stopAuth 再 auth。
          api.stopAuth()
          val ret = DiffDevOAuthFactory.getDiffDevOAuth().auth(appId, scope, noncestr, timestamp, signature, this)
          ret
        } catch (t: Throwable) {
          Log.e(TAG, "startScanAuth threw: ${t.javaClass.simpleName}: ${t.message}")
          false
        }
        Log.i(TAG, "startScanAuth ok=$ok appId=$appId scope=$scope")
        if (!ok) {
          result.error("FAILED", "IDiffDevOAuth.auth returned false", null)
        } else {
          result.success(null)
        }
      }

      "stopScanAuth" -> {
        val ok = try {
          val api = DiffDevOAuthFactory.getDiffDevOAuth()
          // The boolean from stopAuth is only logged. The call always answers success(null), even
          // when stopping fails or throws.
          api.stopAuth()
        } catch (t: Throwable) {
          Log.w(TAG, "stopScanAuth threw: ${t.message}")
          false
        }
        Log.i(TAG, "stopScanAuth ok=$ok")
        result.success(null)
      }

      else -> result.notImplemented()
    }
  }

  /**
   * Error events share one map shape, and like every other event they are dropped while no
   * listener is attached.
   */
  private fun emitError(code: String, detail: String) {
    eventSink?.success(mapOf(
      "event" to "error",
      "code" to code,
      "detail" to detail,
    ))
  }

  override fun onAuthGotQrcode(url: String?, imageBytes: ByteArray?) {
    // 只关心图片字节。
    Log.i(TAG, "onAuthGotQrcode bytesLen=${imageBytes?.size ?: 0}")
    // A null or empty image produces an error event instead of a qrcode event.
    if (imageBytes == null || imageBytes.isEmpty()) {
      emitError("FAILED", "empty_qrcode_bytes")
      return
    }
    eventSink?.success(mapOf(
      "event" to "qrcode",
      "imageBytes" to imageBytes,
    ))
  }

  override fun onQrcodeScanned() {
    Log.i(TAG, "onQrcodeScanned")
    eventSink?.success(mapOf("event" to "scanned"))
  }

  override fun onAuthFinish(errCode: OAuthErrCode?, authCode: String?) {
    Log.i(TAG, "onAuthFinish errCode=$errCode codeLen=${authCode?.length ?: 0}")
    // A null errCode falls to else and reports errcode_unknown. Any other unlisted code reports
    // errcode_ followed by its enum name.
    when (errCode) {
      OAuthErrCode.WechatAuth_Err_OK -> {
        // A null authCode counts as empty, so OK without a code becomes FAILED with empty_code.
        val code = authCode ?: ""
        if (code.isEmpty()) {
          emitError("FAILED", "empty_code")
          return
        }
        eventSink?.success(mapOf(
          "event" to "finished",
          "authCode" to code,
        ))
      }
      OAuthErrCode.WechatAuth_Err_Cancel -> emitError("CANCELLED", "user_cancelled")
      OAuthErrCode.WechatAuth_Err_Timeout -> emitError("TIMEOUT", "timeout")
      OAuthErrCode.WechatAuth_Err_Auth_Stopped -> emitError("CANCELLED", "auth_stopped")
      else -> emitError("FAILED", "errcode_${errCode?.name ?: "unknown"}")
    }
  }
}
