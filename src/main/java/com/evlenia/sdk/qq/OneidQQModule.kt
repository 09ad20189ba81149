package com.evlenia.sdk.qq

import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.evlenia.sdk.common.SdkError
import com.evlenia.sdk.common.SdkPresence

/**
 * QQ module for lightweight login, bridging [QQSDK] to JS.
 */
@ReactModule(name = "OneidQQ")
class OneidQQModule(private val reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {
  override fun getName() = NAME

  /** Current in-progress login callback; null = no login in progress. Prevents duplicate login(). */
  private var loginCallback: Callback? = null

  /** Promise of the auth request still waiting for QQ's answer; null = none waiting. */
  private var authPromise: Promise? = null

  @ReactMethod
  fun isInstalled(promise: Promise) {
    if (!SdkPresence.isPresent("com.tencent.tauth.Tencent")) {
      promise.reject(
        SDK_MISSING_REJECT_CODE,
        "QQ SDK（TencentOpenAPI）未集成：AAR 不携带 QQ 互联 SDK，使用 QQ 登录时请在宿主工程接入 QQ SDK（jar）",
      )
      return
    }
    promise.resolve(QQSDK.isInstalled())
  }

  @ReactMethod
  fun login(config: ReadableMap, callback: Callback) {
    // Only one login at a time: a second call gets a busy result straight away and the first
    // callback stays pending.
    // The callback is held until reportResult or cancelLogin; the JS side receives the config
    // through the start event and must report back.
    val busy = synchronized(this) {
      if (this.loginCallback != null) true else { this.loginCallback = callback; false }
    }
    if (busy) {
      callback.invoke(busyResult())
      return
    }
    reactContext
      .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
      .emit(EVENT_LOGIN_START, config)
  }

  /**
   * Cancel the current in-progress login. If no login is in progress: no-op.
   *
   * Cancel sequence:
   * 1. If the login callback is null → return immediately.
   * 2. Clear the current [OneidQQModule.loginCallback] (allows immediate re-login).
   * 3. Call [QQSDK.cancelPendingAuth] to clear the SDK-layer callback.
   * 4. Invoke the callback with code=`canceled`.
   */
  fun cancelLogin() {
    // Cleared before invoking, so a re-login started from inside the callback is not rejected as
    // busy.
    val pending = synchronized(this) { loginCallback.also { loginCallback = null } } ?: return
    // Dropping the SDK listener and callback means a late QQ result cannot resolve a promise after
    // the login was cancelled.
    QQSDK.cancelPendingAuth()
    pending.invoke(SdkError.toWritableMap(SdkError.result("canceled", "登录已取消")))
  }

  @ReactMethod
  fun registerApp(appId: String, promise: Promise) {
    if (!SdkPresence.isPresent("com.tencent.tauth.Tencent")) {
      promise.reject(
        SDK_MISSING_REJECT_CODE,
        "QQ SDK（TencentOpenAPI）未集成：AAR 不携带 QQ 互联 SDK，使用 QQ 登录时请在宿主工程接入 QQ SDK（jar）",
      )
      return
    }
    promise.resolve(QQSDK.registerApp(reactContext, appId))
  }

  /**
   * Report a login result (JS -> native): hands the result to the pending login callback, then clears it.
   */
  @ReactMethod
  fun reportResult(result: ReadableMap) {
    // A report with no pending login is ignored.
    val pending = synchronized(this) { loginCallback.also { loginCallback = null } }
    pending?.invoke(result)
  }

  @ReactMethod
  fun sendAuth(scope: String, state: String, promise: Promise) {
    if (!SdkPresence.isPresent("com.tencent.tauth.Tencent")) {
      promise.resolve(
        SdkError.toWritableMap(
          SdkError.result(
            "module_not_ready",
            "QQ SDK（TencentOpenAPI）未集成：AAR 不携带 QQ 互联 SDK，使用 QQ 登录时请在宿主工程接入 QQ SDK（jar）",
          ),
        ),
      )
      return
    }
    val activity = reactContext.currentActivity
    if (activity == null) {
      promise.resolve(SdkError.toWritableMap(SdkError.result("no_activity", "无法获取当前 Activity")))
      return
    }

    // Set before sendAuth so that a listener firing synchronously still finds a callback; an early
    // failure unsets it again.
    authPromise?.resolve(SdkError.toWritableMap(SdkError.result("canceled", "登录已取消")))
    authPromise = promise
    QQSDK.setAuthCallback { result -> @Suppress("UNCHECKED_CAST") onSendAuthResult(this, promise, result as Map<Any?, Any?>) }

    val earlyCode = QQSDK.sendAuth(activity, scope, state)
    if (earlyCode != null) {
      QQSDK.setAuthCallback(null)
      authPromise = null
      // sendAuth returns only not_registered or not_installed, so every other code maps to the not
      // installed message.
      val msg = if (earlyCode == "not_registered") "未注册 QQ 应用" else "未安装 QQ 客户端"
      promise.resolve(SdkError.toWritableMap(SdkError.result(earlyCode, msg)))
    }
  }

  private fun busyResult(): WritableMap =
    SdkError.toWritableMap(SdkError.result("busy", "已有登录进行中"))

  private fun emitEvent(eventName: String, params: WritableMap) {
    reactContext
      .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
      .emit(eventName, params)
  }

  companion object {
    /** QQ's auth answer: sent to JS as an event and resolves the waiting promise. */
    @JvmStatic
    fun onSendAuthResult(module: OneidQQModule, promise: Promise, result: Map<Any?, Any?>) {
      @Suppress("UNCHECKED_CAST")
      val answer = result as Map<String, Any?>
      if (module.authPromise === promise) module.authPromise = null
      module.emitEvent(EVENT_AUTH_RESP, SdkError.toWritableMap(answer))
      promise.resolve(SdkError.toWritableMap(answer))
    }

    const val NAME = "OneidQQ"
    const val EVENT_AUTH_RESP = "QQAuth_Resp"
    const val EVENT_LOGIN_START = "QQLogin_Start"

    /** Error code when the QQ SDK (TencentOpenAPI) is not on the classpath. */
    private const val SDK_MISSING_REJECT_CODE = "qq_sdk_missing"
  }
}
