package com.evlenia.sdk.wechat

import com.evlenia.sdk.common.SdkError
import com.evlenia.sdk.common.SdkPresence
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.modules.core.DeviceEventManagerModule

/**
 * WeChat login bridge for the WeChatLogin surface, like OneidQQModule: native starts a login
 * (event [EVENT_LOGIN_START]), JS asks for the WeChat auth (sendAuth) and reports the final result
 * (reportResult), which answers the native caller once.
 */
@ReactModule(name = OneidWeChatModule.NAME)
class OneidWeChatModule(private val reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {
  override fun getName() = NAME

  private var loginCallback: Callback? = null

  /** Promise of the auth request still waiting for WeChat's answer; null = none waiting. */
  private var authPromise: Promise? = null

  @ReactMethod
  fun isInstalled(promise: Promise) {
    if (!SdkPresence.isPresent(SDK_CLASS)) {
      promise.reject(SDK_MISSING_REJECT_CODE, SDK_MISSING_MESSAGE)
      return
    }
    promise.resolve(WeChatSDK.isInstalled())
  }

  @ReactMethod
  fun registerApp(appId: String, promise: Promise) {
    if (!SdkPresence.isPresent(SDK_CLASS)) {
      promise.reject(SDK_MISSING_REJECT_CODE, SDK_MISSING_MESSAGE)
      return
    }
    promise.resolve(WeChatSDK.registerApp(reactContext, appId))
  }

  @ReactMethod
  fun login(config: ReadableMap, callback: Callback) {
    val busy = synchronized(this) {
      if (loginCallback != null) true else { loginCallback = callback; false }
    }
    if (busy) {
      callback.invoke(busyResult())
      return
    }
    reactContext
      .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
      .emit(EVENT_LOGIN_START, config)
  }

  fun cancelLogin() {
    val pending = synchronized(this) { loginCallback.also { loginCallback = null } } ?: return
    WeChatSDK.setAuthCallback(null)
    pending.invoke(SdkError.toWritableMap(SdkError.result("canceled", "登录已取消")))
  }

  @ReactMethod
  fun reportResult(result: ReadableMap) {
    val pending = synchronized(this) { loginCallback.also { loginCallback = null } }
    pending?.invoke(result)
  }

  /** Asks WeChat for an auth code; the answer (WeChat's SendAuth.Resp) resolves the promise. */
  @ReactMethod
  fun sendAuth(scope: String, state: String, promise: Promise) {
    if (!SdkPresence.isPresent(SDK_CLASS)) {
      promise.resolve(SdkError.toWritableMap(SdkError.result("module_not_ready", SDK_MISSING_MESSAGE)))
      return
    }
    authPromise?.resolve(SdkError.toWritableMap(SdkError.result("canceled", "登录已取消")))
    authPromise = promise
    WeChatSDK.setAuthCallback { resp -> onAuthResult(this, promise, resp) }
    val earlyCode = WeChatSDK.sendAuth(scope, state)
    if (earlyCode != null) {
      WeChatSDK.setAuthCallback(null)
      authPromise = null
      val msg = when (earlyCode) {
        "not_registered" -> "未注册微信应用"
        "not_installed" -> "未安装微信客户端"
        else -> "微信授权请求发送失败"
      }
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
    /** WeChat's auth answer: sent to JS as an event and resolves the waiting promise. */
    @JvmStatic
    fun onAuthResult(module: OneidWeChatModule, promise: Promise, resp: com.tencent.mm.opensdk.modelmsg.SendAuth.Resp) {
      val result = SdkError.toWritableMap(WeChatSDK.toResult(resp))
      if (module.authPromise === promise) module.authPromise = null
      module.emitEvent(EVENT_AUTH_RESP, SdkError.toWritableMap(WeChatSDK.toResult(resp)))
      promise.resolve(result)
    }

    const val NAME = "OneidWeChat"
    const val EVENT_AUTH_RESP = "WeChatAuth_Resp"
    const val EVENT_LOGIN_START = "WeChatLogin_Start"
    internal const val SDK_CLASS = "com.tencent.mm.opensdk.openapi.WXAPIFactory"
    internal const val SDK_MISSING_MESSAGE = "微信 OpenSDK 未集成：使用微信登录时请在宿主工程接入微信 OpenSDK"
    private const val SDK_MISSING_REJECT_CODE = "wechat_sdk_missing"
  }
}
