package com.evlenia.sdk.qq

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.evlenia.sdk.HiddenSurfaceManager
import com.evlenia.sdk.RnSdk
import com.evlenia.sdk.common.SdkError
import com.evlenia.sdk.common.SdkPresence
import com.evlenia.sdk.loginflow.AccountFilter
import com.evlenia.sdk.loginflow.OneidLoginFlow

/**
 * QQ lightweight login.
 *
 * Native API exposure:
 * - [setup]  : configure QQ App ID, must be called before [login].
 * - [login]  : initiate login through the hidden QQLogin surface.
 * - [cancelLogin] : cancel the login currently in flight from native.
 */
@Suppress("MemberVisibilityCanBePrivate")
object OneidQQLogin {
  private const val SURFACE_MODULE_NAME = "QQLogin"
  /**
   * Written by setup on any thread and read by login; volatile makes the latest setup visible to
   * other threads without locking.
   */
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

  /**
   * Cancel the currently in-progress QQ login.
   *
   * If no login is in progress, it is a no-op.
   */
  @JvmStatic
  fun cancelLogin() {
    /**
     * No React context yet means no module and so no login in flight, so returning here keeps
     * cancel a no-op.
     */
    val reactContext = RnSdk.currentReactContext() ?: return
    reactContext.getNativeModule(OneidQQModule::class.java)?.cancelLogin()
  }

  private fun getQQModule(view: View): OneidQQModule? {
    // Resolves the module through the surface view's context, so the module answering the JS call
    // belongs to the same React instance that hosts the hidden surface.
    val mgr = RnSdk.getOrCreateReactInstanceManager(view.context) ?: return null
    val ctx = mgr.currentReactContext ?: return null
    return ctx.getNativeModule(OneidQQModule::class.java)
  }

  /**
   * QQ OAuth callback — host Activity.onActivityResult must call this method,
   * otherwise the pending QQ auth listener never receives the result.
   *
   * Usage:
   * ```kotlin
   * override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
   *   super.onActivityResult(requestCode, resultCode, data)
   *   OneidQQLogin.handleActivityResult(requestCode, resultCode, data)
   * }
   * ```
   */
  @JvmStatic
  fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // The QQ SDK is optional on the classpath; checking by class name first keeps QQSDK, which
    // references Tencent types, from being touched when the jar is absent.
    if (!SdkPresence.isPresent("com.tencent.tauth.Tencent")) {
      Log.w(
        "OneidQQLogin",
        "QQ SDK（TencentOpenAPI）未集成：AAR 不携带 QQ 互联 SDK，使用 QQ 登录时请在宿主工程接入 QQ SDK（jar）",
      )
      return
    }
    QQSDK.handleResultData(requestCode, resultCode, data)
  }

  /**
   * Initiate QQ lightweight login.
   *
   * 前置条件：已经调用过 [setup]。
   */
  @JvmStatic
  fun login(
    options: LoginOptions,
    completion: (Map<String, Any?>) -> Unit,
  ) {
    // appId is only meaningful after setup; without this guard the JS side would get an empty
    // appId.
    if (!configured) {
      completion(
        SdkError.result(
          "not_setup",
          "未调用 setup(context, appId) 配置 QQ 应用",
        ),
      )
      return
    }
    // setup asks HiddenSurfaceManager for this surface, so a null view here means setup has not
    // run yet or the surface has not been created.
    val view = HiddenSurfaceManager.surfaceView(SURFACE_MODULE_NAME)
    if (view == null) {
      completion(
        SdkError.result(
          "module_not_ready",
          "QQ 登录 surface 未初始化，请确认 setup(context, appId) 已调用",
        ),
      )
      return
    }
    val module = getQQModule(view)
    if (module == null) {
      completion(
        SdkError.result(
          "module_not_ready",
          "QQ 登录模块未就绪，请确认 RN 已初始化并重新打包 SDK",
        ),
      )
      return
    }

    val map = Arguments.createMap()
    map.putString("appId", appId)
    map.putString("app", options.app)
    map.putString("env", options.env)
    // The app is already registered natively in setup, so the JS side is told not to register it
    // again.
    map.putBoolean("skipRegister", true)
    // Empty and null scopes are both left out, so JS sees no scopes key rather than an empty
    // array.
    options.scopes?.takeIf { it.isNotEmpty() }?.let { map.putArray("scopes", Arguments.fromList(it)) }

    val perCallFilter = options.filterAccounts
    // The filter is registered before the call and cleared in the callback; a login that never
    // completes leaves it registered.
    OneidLoginFlow.applyPerCallFilter(perCallFilter, map)

    module.login(map, Callback { args ->
      // Convert the JS result map into plain Kotlin values before handing it to the caller
      val readable = args.firstOrNull() as? ReadableMap
      val result: Map<String, Any?> = if (readable != null) {
        val converted = LinkedHashMap<String, Any?>()
        val iterator = readable.keySetIterator()
        while (iterator.hasNextKey()) {
          val key = iterator.nextKey()
          // All numbers come back as Double, so integer codes arrive as values like 0.0.
          converted[key] = when (readable.getType(key)) {
            ReadableType.String -> readable.getString(key)
            ReadableType.Number -> readable.getDouble(key)
            ReadableType.Boolean -> readable.getBoolean(key)
            ReadableType.Null -> null
            ReadableType.Map -> readable.getMap(key)?.toHashMap()
            ReadableType.Array -> readable.getArray(key)?.toArrayList()
          }
        }
        converted
      } else {
        emptyMap()
      }
      // The bridge callback may arrive off the main thread; completion and filter cleanup always
      // run on the main looper.
      Handler(Looper.getMainLooper()).post {
        OneidLoginFlow.clearPerCallFilter(perCallFilter)
        completion(result)
      }
    })
  }

  @JvmStatic
  fun setup(context: Context, appId: String) {
    // appId is assigned before configured is set, so a login that sees configured as true also
    // reads this appId.
    this.appId = appId
    configured = true
    if (SdkPresence.isPresent("com.tencent.tauth.Tencent")) {
      QQSDK.registerApp(context.applicationContext, appId)
    } else {
      Log.w(
        "OneidQQLogin",
        "QQ SDK（TencentOpenAPI）未集成：AAR 不携带 QQ 互联 SDK，使用 QQ 登录时请在宿主工程接入 QQ SDK（jar）",
      )
    }
    // The surface is requested even when the QQ SDK is missing, so login can still start and
    // report the SDK error from the module.
    HiddenSurfaceManager.require(SURFACE_MODULE_NAME, context)
  }
}
