/*
 * Runs a direct login through a hidden React Native surface and manages the account filters the
 * script side may ask for. tryDirectLogin warms the surface, finds the native module on it, packs
 * the request into a config map and hands it to the module. It then delivers the converted result
 * on the main thread. Filters live in two places: a settable global one and a deque of per-call
 * ones. activeFilter prefers the newest per-call entry, which is pushed before the module call and
 * removed only when that call's result arrives.
 */
package com.evlenia.sdk.loginflow

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.evlenia.sdk.HiddenSurfaceManager
import com.evlenia.sdk.RnSdk
import java.util.concurrent.ConcurrentLinkedDeque

typealias AccountFilter =
  ((List<Map<String, Any?>>, ((List<Map<String, Any?>>?) -> Unit)) -> Unit)

object OneidLoginFlow {
  private const val SURFACE_MODULE_NAME = "DirectLogin"

  @Volatile private var globalFilter: AccountFilter? = null

  // A per-call filter takes precedence over the global one.
  internal fun activeFilter(): AccountFilter? {
    // With filters A then B pushed, B answers; once B is cleared A answers again, and the global
    // filter is used only when the deque is empty.
    return pendingFilters.peekLast() ?: globalFilter
  }

  // The newest call's filter is last; a call turned away as busy drops its own, so the running
  // call's filter applies again.
  private val pendingFilters = ConcurrentLinkedDeque<AccountFilter>()

  internal fun setPendingFilter(pendingFilter: AccountFilter?) {
    pendingFilter?.let { pendingFilters.addLast(it) }
  }

  // A finishing call only clears its own filter, never a newer call's.
  internal fun clearPendingFilter(filter: AccountFilter) {
    pendingFilters.removeLastOccurrence(filter)
  }

  internal fun hasGlobalFilter(): Boolean {
    return globalFilter != null
  }

  @JvmStatic
  fun setFilterAccounts(filter: AccountFilter?) {
    globalFilter = filter
  }

  internal fun applyPerCallFilter(filter: AccountFilter?, config: WritableMap) {
    if (filter != null) {
      setPendingFilter(filter)
    }
    if (filter != null || hasGlobalFilter()) {
      // The flag tells the script side to call back for filtering; a call with no filter of its
      // own still sets it when a global filter exists.
      config.putBoolean("filterAccounts", true)
    }
  }

  internal fun clearPerCallFilter(filter: AccountFilter?) {
    filter?.let { clearPendingFilter(it) }
  }

  private fun errResult(message: String): Map<String, Any?> =
    mapOf("errCode" to "-1", "errMessage" to message)

  private fun getLoginFlowModule(view: View): OneidLoginFlowModule? =
    RnSdk.getOrCreateReactInstanceManager(view.context)
      ?.currentReactContext
      ?.getNativeModule(OneidLoginFlowModule::class.java)

  @JvmStatic
  fun prepare(context: Context) {
    HiddenSurfaceManager.require(SURFACE_MODULE_NAME, context)
  }

  @JvmStatic
  fun tryDirectLogin(context: Context, request: DirectLoginRequest, completion: (Map<String, Any?>) -> Unit) {
    prepare(context)
    val surface = HiddenSurfaceManager.surfaceView(SURFACE_MODULE_NAME)
    // The two early returns call completion straight away on the caller's thread, before any
    // filter is pushed, so nothing needs clearing.
    if (surface == null) {
      completion(errResult("DirectLogin surface 未就绪，请在 App 启动时调用 prepare 预热后重试"))
      return
    }
    val module = getLoginFlowModule(surface)
    if (module == null) {
      completion(errResult("RN 尚未初始化完成，请稍后重试或先调用 prepare 预热"))
      return
    }
    val cfg = Arguments.createMap().apply {
      putString("stateToken", request.stateToken)
      putString("env", request.env)
      putString("scene", request.scene)
      putBoolean("isEmail", request.isEmail)
      putBoolean("isIntl", request.isIntl)
      request.method?.let { putString("method", it) }
      request.app?.let { putString("app", it) }
      // An empty obsContext is left out of the config rather than sent as an empty map.
      request.obsContext?.takeIf { it.isNotEmpty() }?.let { map ->
        val obs = Arguments.createMap()
        map.forEach { (k, v) -> obs.putString(k, v) }
        putMap("obsContext", obs)
      }
    }
    val filter = request.filterAccounts
    applyPerCallFilter(filter, cfg)
    module.tryDirectLogin(cfg) { args ->
      val result = (args.firstOrNull() as? ReadableMap)
        ?.let { OneidLoginFlowModule.toPlainMap(it) }
        ?: emptyMap()
      // The filter is cleared and the result handed over on the main thread; a busy reply from the
      // module comes back through here too and drops this call's filter.
      Handler(Looper.getMainLooper()).post {
        clearPerCallFilter(filter)
        completion(result)
      }
    }
  }
}
