/*
 * Native side of the direct login bridge: it forwards a login request to the script as an event
 * and holds the caller's callback until the script reports back. Only one login may be pending,
 * and a second request while one is held gets a busy error at once. The script can also ask,
 * through filterAccounts, for the host's active account filter to be applied to a list of
 * accounts. That answer comes back through a promise.
 */
package com.evlenia.sdk.loginflow

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.evlenia.sdk.util.WritableMaps

@ReactModule(name = OneidLoginFlowModule.NAME)
class OneidLoginFlowModule(private val reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {

  private var loginCallback: Callback? = null

  override fun getName(): String = NAME

  private fun busyResult(): ReadableMap =
    Arguments.createMap().apply {
      putString("errCode", "-1")
      putString("errMessage", "已有登录进行中")
    }

  @ReactMethod
  fun reportResult(result: ReadableMap) {
    // Taking and clearing the callback under the lock makes each callback fire at most once; a
    // report with nothing pending is dropped, and the callback itself runs outside the lock.
    val pending = synchronized(this) { loginCallback.also { loginCallback = null } }
    pending?.invoke(result)
  }

  @ReactMethod
  fun tryDirectLogin(config: ReadableMap, callback: Callback) {
    val busy = synchronized(this) {
      // Checking and claiming happen in one locked step, so two racing requests cannot both start.
      if (loginCallback != null) true else { loginCallback = callback; false }
    }
    if (busy) {
      callback.invoke(busyResult())
      return
    }
    reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
      .emit(EVENT_DIRECT_LOGIN_START, config)
  }

  @ReactMethod
  fun filterAccounts(accounts: ReadableArray, promise: Promise) {
    val filter = OneidLoginFlow.activeFilter()
    if (filter == null) {
      // Resolving with null tells the script that no filtering applies.
      promise.resolve(null)
      return
    }

    // Non-map entries are skipped, so the filter may see fewer accounts than were sent.
    val plainList = buildList<Map<String, Any?>> {
      for (i in 0 until accounts.size()) {
        if (accounts.getType(i) == ReadableType.Map) {
          accounts.getMap(i)?.let { add(toPlainMap(it)) }
        }
      }
    }

    try {
      // The filter may reply later; only exceptions thrown while it runs synchronously reach the
      // catch below.
      filter(plainList) { result -> onFilterAccountsResult(promise, result) }
    } catch (e: Exception) {
      promise.reject("filter_accounts_error", "宿主过滤函数执行失败", e)
    }
  }

  companion object {
    const val NAME = "OneidLoginFlow"

    /** filterAccounts' reply (R8 name a; app/db/SwitchLambda kind 6): resolves the promise with the kept accounts. */
    @JvmStatic
    fun onFilterAccountsResult(promise: Promise, result: List<*>?) {
      // A null result resolves the promise with null, the same reply as having no filter at all.
      @Suppress("UNCHECKED_CAST")
      promise.resolve((result as List<Map<String, Any?>>?)?.let { WritableMaps.fromList(it) })
    }

    const val EVENT_DIRECT_LOGIN_START = "DirectLogin_Start"

    fun toPlainMap(readableMap: ReadableMap): MutableMap<String, Any?> {
      val result = mutableMapOf<String, Any?>()
      val iterator = readableMap.keySetIterator()
      while (iterator.hasNextKey()) {
        val key = iterator.nextKey()
        // Every number comes back as a Double, so an integer 3 becomes 3.0; nested maps are
        // converted recursively.
        result[key] = when (readableMap.getType(key)) {
          ReadableType.Null -> null
          ReadableType.Boolean -> readableMap.getBoolean(key)
          ReadableType.Number -> readableMap.getDouble(key)
          ReadableType.String -> readableMap.getString(key)
          ReadableType.Map -> readableMap.getMap(key)?.let { toPlainMap(it) }
          ReadableType.Array -> readableMap.getArray(key)?.toArrayList()
        }
      }
      return result
    }
  }
}
