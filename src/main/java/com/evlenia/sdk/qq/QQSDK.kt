/*
 * Wraps the Tencent QQ SDK for one auth at a time. registerApp stores the Tencent instance, and
 * sendAuth starts a login with a new listener. handleResultData passes the host's activity result
 * to that listener, and deliver hands the outcome once to the callback from setAuthCallback.
 * registerApp must run first, or sendAuth returns not_registered.
 */
package com.evlenia.sdk.qq

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.evlenia.sdk.common.SdkError
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import org.json.JSONObject

/**
 * QQ 平台能力封装：持有 Tencent 实例，并把 IUiListener 回调桥接到 authCallback。
 *
 * `authCallback` 是 `(Map) -> Unit` Kotlin lambda，由 [OneidQQModule] 在每次 `sendAuth`
 * 时设置，用于把授权结果交付给 JS Promise。
 */
object QQSDK {
  /**
   * Null until registerApp succeeds; while unset, isInstalled returns false and sendAuth returns
   * not_registered.
   */
  @Volatile private var tencent: Tencent? = null
  @Volatile private var appContext: Context? = null
  @Volatile private var authListener: IUiListener? = null
  @Volatile private var authCallback: ((Map<String, Any?>) -> Unit)? = null

  fun isInstalled(): Boolean {
    val t = tencent ?: return false
    val ctx = appContext ?: return false
    return t.isQQInstalled(ctx)
  }

  /**
   * 注册 QQ 平台应用。
   *
   * 内部先调 `Tencent.setIsPermissionGranted(true)` 再 `Tencent.createInstance`；失败时返回 false。
   */
  fun registerApp(context: Context, appId: String): Boolean {
    appContext = context.applicationContext
    // runCatching turns any exception here into null, so registerApp returns false instead of
    // throwing, and a failed retry clears an earlier instance.
    tencent = runCatching {
      Tencent.setIsPermissionGranted(true)
      Tencent.createInstance(appId, context.applicationContext)
    }.getOrNull()
    return tencent != null
  }

  /**
   * 主动授权请求（供 JS login）。返回 null 表示已触发，后续通过 [authCallback] 交付结果。
   * 返回非 null 表示提前失败，错误码交由 Promise。
   */
  fun sendAuth(activity: Activity, scope: String, state: String): String? {
    val t = tencent ?: return "not_registered"
    if (!isInstalled()) return "not_installed"

    val listener = object : IUiListener {
      override fun onCancel() {
        deliver(SdkError.result("user_cancel", "用户取消 QQ 登录"))
      }
      override fun onComplete(response: Any?) {
        // A non-JSON response leaves obj null, so accessToken and openid become empty strings
        // while errCode is still "0".
        val obj = response as? JSONObject
        deliver(
          SdkError.result(
            errCode = "0",
            errMessage = "",
            raw = mapOf(
              "accessToken" to (obj?.optString("access_token") ?: ""),
              "openid" to (obj?.optString("openid") ?: ""),
              "state" to state,
            ),
          ),
        )
      }
      override fun onError(error: UiError?) {
        if (error == null) {
          deliver(SdkError.result("sdk_error", "QQ 授权失败"))
          return
        }
        deliver(
          SdkError.result(
            errCode = "${error.errorCode}",
            errMessage = error.errorMessage ?: "",
            raw = mapOf(
              "errorCode" to error.errorCode,
              "errorMessage" to error.errorMessage,
              "errorDetail" to error.errorDetail,
            ),
          ),
        )
      }
      override fun onWarning(warningCode: Int) {}
    }
    // Stored so handleResultData can route the activity result; a second sendAuth replaces the
    // earlier listener.
    authListener = listener
    t.login(activity, scope, listener)
    return null
  }

  /** 桥接 onActivityResult（由宿主转发）。 */
  fun handleResultData(requestCode: Int, resultCode: Int, data: Intent?) {
    val listener = authListener ?: return
    Tencent.onActivityResultData(requestCode, resultCode, data, listener)
    // Cleared after forwarding, so later activity results are ignored until sendAuth installs a
    // new listener.
    authListener = null
  }

  /** 取消悬空授权回调，避免本地取消后 QQ callback 稍后到达打到过期 callback。 */
  fun cancelPendingAuth() {
    authCallback = null
    authListener = null
  }

  fun setAuthCallback(callback: ((Map<String, Any?>) -> Unit)?) {
    authCallback = callback
  }

  private fun deliver(result: Map<String, Any?>) {
    // Reading and clearing the callback before invoking it delivers each auth at most once; after
    // cancelPendingAuth, cb is null and the result is dropped.
    val cb = authCallback
    authCallback = null
    authListener = null
    cb?.invoke(result)
  }
}
