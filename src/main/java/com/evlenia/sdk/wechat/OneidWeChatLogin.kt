package com.evlenia.sdk.wechat

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import com.evlenia.sdk.HiddenSurfaceManager
import com.evlenia.sdk.RnSdk
import com.evlenia.sdk.common.SdkError
import com.evlenia.sdk.common.SdkPresence
import com.evlenia.sdk.loginflow.AccountFilter
import com.evlenia.sdk.loginflow.OneidLoginFlow
import com.evlenia.sdk.loginflow.OneidLoginFlowModule
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReadableMap
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * WeChat login, like OneidQQLogin: [setup] registers the app with WeChat and warms the hidden
 * WeChatLogin surface, [login] runs the login through it, [cancelLogin] cancels the one in flight.
 * WeChat's answer comes to the host's WXEntryActivity, which hands it on with [handleIntent].
 */
object OneidWeChatLogin {
  private const val SURFACE_MODULE_NAME = "WeChatLogin"

  @Volatile private var configured = false
  @Volatile private var appId = ""

  data class LoginOptions(
    /** Business app identifier forwarded by the caller. */
    val app: String,
    /** Environment identifier. Defaults to "prod". */
    val env: String = "prod",
    /** Authorization scopes; only sent when non-empty. */
    val scopes: List<String>? = null,
    /** Optional per-call account filter. */
    val filterAccounts: AccountFilter? = null,
  )

  @JvmStatic
  fun setup(context: Context, appId: String) {
    this.appId = appId
    configured = true
    if (SdkPresence.isPresent(OneidWeChatModule.SDK_CLASS)) {
      WeChatSDK.registerApp(context.applicationContext, appId)
    } else {
      Log.w("OneidWeChatLogin", OneidWeChatModule.SDK_MISSING_MESSAGE)
    }
    HiddenSurfaceManager.require(SURFACE_MODULE_NAME, context)
  }

  @JvmStatic
  fun cancelLogin() {
    val reactContext = RnSdk.currentReactContext() ?: return
    reactContext.getNativeModule(OneidWeChatModule::class.java)?.cancelLogin()
  }

  /** WeChat's reply intent (from the host's WXEntryActivity); true when WeChat took it. */
  @JvmStatic
  fun handleIntent(intent: Intent): Boolean = WeChatSDK.handleIntent(intent, object : IWXAPIEventHandler {
    override fun onReq(req: BaseReq) {}

    override fun onResp(resp: BaseResp) {
      if (resp is SendAuth.Resp) WeChatSDK.handleResp(resp)
    }
  })

  private fun getWeChatModule(view: View): OneidWeChatModule? =
    RnSdk.getOrCreateReactInstanceManager(view.context)
      ?.currentReactContext
      ?.getNativeModule(OneidWeChatModule::class.java)

  @JvmStatic
  fun login(options: LoginOptions, completion: (Map<String, Any?>) -> Unit) {
    if (!configured) {
      completion(SdkError.result("not_setup", "未调用 setup(context, appId) 配置微信应用"))
      return
    }
    val view = HiddenSurfaceManager.surfaceView(SURFACE_MODULE_NAME)
    if (view == null) {
      completion(SdkError.result("module_not_ready", "微信登录 surface 未初始化，请确认 setup(context, appId) 已调用"))
      return
    }
    val module = getWeChatModule(view)
    if (module == null) {
      completion(SdkError.result("module_not_ready", "微信登录模块未就绪，请确认 RN 已初始化"))
      return
    }
    val map = Arguments.createMap()
    map.putString("appId", appId)
    map.putString("app", options.app)
    map.putString("env", options.env)
    map.putBoolean("skipRegister", true)
    options.scopes?.takeIf { it.isNotEmpty() }?.let { map.putArray("scopes", Arguments.fromList(it)) }
    val perCallFilter = options.filterAccounts
    OneidLoginFlow.applyPerCallFilter(perCallFilter, map)
    module.login(map, Callback { args ->
      val result = (args.firstOrNull() as? ReadableMap)?.let { OneidLoginFlowModule.toPlainMap(it) } ?: emptyMap()
      Handler(Looper.getMainLooper()).post {
        OneidLoginFlow.clearPerCallFilter(perCallFilter)
        completion(result)
      }
    })
  }
}
