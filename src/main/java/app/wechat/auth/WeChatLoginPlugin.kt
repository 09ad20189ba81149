/*
 * Connects a Flutter method channel to the WeChat open SDK for login through the installed app.
 * registerApi creates and stores the IWXAPI instance and appId, and isWeChatInstalled and login
 * both depend on that instance. A login call keeps its Flutter result in pendingResult instead of
 * answering it at once. Only a failed sendReq or cancelPendingLogin completes that result here,
 * through finishWithError. At most one login is pending, because a new call fails the previous one
 * as superseded. On a failed send, the error details combine SDK log lines captured during sendReq
 * with an environment snapshot.
 */
package app.wechat.auth

import android.util.Log
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import android.app.Activity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.lang.ref.WeakReference

/**
 * 基于官方 openapi-android-sdk 的微信登录插件。
 *
 * 方法：
 * - `registerApi(appId: String) -> Boolean`
 * - `isWeChatInstalled() -> Boolean`
 * - `login(scope: String, state: String)`
 * - `cancelPendingLogin()`
 */
class WeChatLoginPlugin(private val activity: Activity,
    /** 返回 ohos 兼容开关，写进失败诊断的 `ohos_compat` 字段。 */
    private val ohosCompat: () -> Any?) :
  MethodChannel.MethodCallHandler {

  private var wxApi: IWXAPI? = null
  /**
   * Holds the result of the single in-flight login. It is set by login and cleared by
   * finishWithError, and as a public JVM field it can also be read or written from outside this
   * class.
   */
  @JvmField var pendingResult: MethodChannel.Result? = null
  @JvmField var appId: String? = null

  override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
    when (call.method) {
      "registerApi" -> {
        val id = call.argument<String>("appId")
        // Placeholder / empty appId short-circuit.
        if (id.isNullOrEmpty() || id.contains("TODO")) {
          Log.w(TAG, "registerApi rejected: appId is placeholder or empty ($id)")
          result.success(false)
          return
        }
        try {
          val api = WXAPIFactory.createWXAPI(activity.applicationContext, id, true)
          // 把 WeChat SDK 内部日志转到 WeChatSdkLog。
          api.setLogImpl(WeChatSdkLog.instance)
          // wxApi and appId are stored even when registerApp returns false, so a later login gets
          // past its null check with that instance.
          val registered = api.registerApp(id)
          wxApi = api
          appId = id
          if (registered) {
            Log.i(TAG, "registerApi ok appId=$id")
          } else {
            // 常见原因：签名不匹配；SDK 已在 MicroMsg 日志里告知原因。
            Log.w(TAG, "registerApi rejected by SDK appId=$id (check MicroMsg.SDK log, usually signature mismatch)")
          }
          result.success(registered)
        } catch (t: Throwable) {
          Log.e(TAG, "registerApi FAILED: ${t.javaClass.simpleName}: ${t.message}")
          // Exceptions are answered with success(false), not error, so Dart sees the same boolean
          // as for a rejected registration.
          result.success(false)
        }
      }

      "isWeChatInstalled" -> {
        val installed = try {
          // Until registerApi has succeeded in creating an instance, wxApi is null and this yields
          // false.
          wxApi?.isWXAppInstalled == true
        } catch (t: Throwable) {
          Log.e(TAG, "isWeChatInstalled threw ${t.javaClass.simpleName}: ${t.message}")
          false
        }
        result.success(installed)
      }

      "login" -> {
        val api = wxApi
        if (api == null) {
          Log.w(TAG, "login called before registerApi succeeded")
          result.error("FAILED", "WeChat SDK not initialized",
              mapOf("detail" to "not_initialized"))
          return
        }
        val installed = try {
          api.isWXAppInstalled
        } catch (_: Throwable) {
          false
        }
        if (!installed) {
          result.error("NOT_INSTALLED", "WeChat not installed",
              mapOf("detail" to "not_installed"))
          return
        }
        // An earlier pending login is failed with detail superseded before being replaced. A throw
        // from that stale result is swallowed so the new login still proceeds.
        val prev = pendingResult
        if (prev != null) {
          Log.w(TAG, "login called while previous login in-flight; superseding old result")
          try {
            prev.error("FAILED", "superseded by new login call",
                mapOf("detail" to "superseded"))
          } catch (_: Throwable) {}
        }
        // A successful send does not answer result in this method; it stays pending.
        pendingResult = result

        val scope = call.argument<String>("scope") ?: "snsapi_userinfo"
        // Without a state argument, the current time in milliseconds is used as a decimal string.
        val state = call.argument<String>("state") ?: System.currentTimeMillis().toString()

        val sendAuthReq = SendAuth.Req().apply {
          this.scope = scope
          this.state = state
        }

        // 发请求前再设置一次 SDK 日志输出。
        try {
          api.setLogImpl(WeChatSdkLog.instance)
        } catch (t: Throwable) {
          Log.w(TAG, "setLogImpl threw: ${t.message}")
        }
        // 收集 sendReq 期间本线程输出的 SDK 日志行，用于归因失败原因。
        val capturedLines = ArrayDeque<String>()
        val capture = WeChatSdkLog.recentLogs
        // set and remove bracket sendReq, and remove runs in finally even if sending or copying
        // throws, so the registration never outlives this call.
        capture.set(capturedLines)
        var sdkError: String? = null
        var sendSucceeded = false
        val sdkLines: List<String> = try {
          sendSucceeded = try {
            api.sendReq(sendAuthReq)
          } catch (t: Throwable) {
            Log.w(TAG, "sendReq threw: ${t.message}")
            sdkError = "sendReq threw ${t.javaClass.simpleName}"
            false
          }
          // The copy is taken before the finally clears the registration, so sdkLines is a fixed
          // snapshot.
          capturedLines.toList()
        } finally {
          capture.remove()
        }

        Log.i(TAG, "sendReq sent=$sendSucceeded scope=$scope state=$state")

        if (!sendSucceeded) {
          // 没有异常信息时，取最后一条含 "fail" 的日志行，截到第一个标记处，最长 400 字符。
          val reportedError = sdkError ?: run {
            val failLine = sdkLines.lastOrNull { it.contains("fail", ignoreCase = true) }
            if (failLine == null) {
              ""
            } else {
              // cut is the smallest case-insensitive index of any marker. For example, markers
              // found at 12 and 30 give cut 12, keeping the first 12 characters.
              val cut = WeChatSdkLog.urlMarkers
                  .map { failLine.indexOf(it as String, ignoreCase = true) }
                  .filter { it >= 0 }
                  .minOrNull()
              val line = if (cut != null) failLine.substring(0, cut) else failLine
              line.trim().take(400)
            }
          }
          Log.w(TAG, "sendReq failed sdkError=$reportedError")
          // 失败诊断快照：机型、微信版本与启用状态、系统用户、ohos 兼容开关。
          val wechatEnv = WeChatEnvSnapshot.collect(activity.applicationContext, ohosCompat.invoke()).toMap()
          // reportedError is never null here, so sdk_error is always present in the details,
          // possibly as an empty string.
          finishWithError("FAILED", "sendReq returned false",
              "sent_failed", sdkError = reportedError, env = wechatEnv)
        }
      }

      "cancelPendingLogin" -> {
        // Dart 侧门禁取消挂起的登录。
        if (pendingResult != null) {
          Log.w(TAG, "cancelPendingLogin reason=dart_guard")
          finishWithError("CANCELLED", "cancelled by dart_guard", "dart_guard")
        }
        // Always answers success(null), whether or not a login was pending.
        result.success(null)
      }

      else -> result.notImplemented()
    }
  }

  /**
   * 用错误结束挂起的登录请求；没有挂起请求时不做任何事。
   */
  fun finishWithError(
      code: String,
      message: String,
      detail: String,
      cwxEntry: Int? = null,
      sdkError: String? = null,
      env: Map<String, Any?>? = null
  ) {
    // Taking and nulling pendingResult first makes a repeated call a no-op, so each pending result
    // is answered at most once through this method.
    val r = pendingResult ?: return
    pendingResult = null
    val details = HashMap<String, Any?>()
    details["detail"] = detail
    // Optional keys are added only when non-null. cwxEntry is stored under the key code.
    cwxEntry?.let { details["code"] = it }
    sdkError?.let { details["sdk_error"] = it }
    env?.let { details["env"] = it }
    try {
      r.error(code, message, details)
    } catch (t: Throwable) {
      Log.w(TAG, "emitError threw: ${t.message}")
    }
  }

  companion object {
    private const val TAG = "WeChatLoginPlugin"

    @JvmField
    var activityRef: WeakReference<Any?>? = null
  }
}
