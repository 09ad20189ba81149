/*
 * Bridges React Native JS to a one-key phone login SDK through the OneKeyLoginSDK wrapper, with
 * shared flags and native listeners held in OneidOneKeyLogin. Most promise-based methods first
 * look up the SDK class by name at runtime and, if it is absent, settle at once with a fallback
 * instead of calling the SDK. Results from SDK callbacks are posted to the main looper before the
 * promise resolves. loginWithConfig and reportResult share one pending Callback slot, so JS must
 * call reportResult before another loginWithConfig can start. The companion instance is set on
 * construction and cleared in invalidate, so code without a module reference can reach the emit
 * methods.
 */
package com.evlenia.sdk.onekeylogin

import android.os.Handler
import android.os.Looper
import com.facebook.react.bridge.Arguments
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
import com.zalvetia.sdk.OneKeyLoginManager

/**
 * 一键登录 Native Module。
 * SDK 未集成时 checkEnable→false、finishAuthPage 直接完成、其余→module_not_ready（安全降级）。
 * SDK 回调结果均切回主线程再 resolve。
 */
@ReactModule(name = OneidOneKeyLoginModule.NAME)
class OneidOneKeyLoginModule(private val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    /**
     * Main-looper handler, so promises resolve on the main thread whichever thread the SDK
     * callback ran on.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /** loginWithConfig 当前待回调的 callback；已有待回调时新请求直接返回 busy。 */
    private var loginCallback: Callback? = null

    init {
        // A newer module instance replaces any earlier one here.
        instance = this
    }

    override fun getName(): String = NAME

    override fun invalidate() {
        // Cleared before super.invalidate, so callers using the companion instance stop reaching
        // this module once it is torn down.
        instance = null
        super.invalidate()
    }

    /**
     * Returned to a loginWithConfig call that arrives while another callback is still pending.
     */
    private fun busyResult(): WritableMap = SdkError.toWritableMap(
        SdkError.result("busy", "已有登录进行中"),
    )

    /* ───────── 初始化 / 预取 ───────── */

    /**
     * 初始化 SDK：已预热过同一 appId 时直接返回成功；
     * 否则调用 SDK 初始化，并按 errCode 记录初始化是否失败。
     */
    @ReactMethod
    fun init(appId: String, promise: Promise) {
        // The class is checked by name, so the module still loads without the SDK; this branch
        // resolves synchronously, not posted.
        if (!SdkPresence.isPresent("com.zalvetia.sdk.OneKeyLoginManager")) {
            promise.resolve(
                SdkError.toWritableMap(
                    SdkError.result(
                        "module_not_ready",
                        "一键登录 SDK 未集成：AAR 不携带一键登录 SDK（含运营商 jar），使用一键登录时请在宿主工程接入",
                    ),
                ),
            )
            return
        }
        // The prewarm shortcut resolves code "0" with an empty message and leaves initFailed as it
        // was.
        if (OneidOneKeyLogin.isPrewarmed(appId)) {
            mainHandler.post { promise.resolve(SdkError.toWritableMap(SdkError.result("0", ""))) }
            return
        }
        OneKeyLoginSDK.init(reactContext, appId) { result ->
            // errCode 缺失或为非空且非 "0" 时视为初始化失败
            val errCode = result["errCode"] as? String
            // Examples: errCode "0" gives false; "" gives false, so an empty code counts as
            // success; "E1" gives true; an absent or non-String value casts to null and gives
            // true.
            OneidOneKeyLogin.initFailed = errCode == null || (errCode.isNotEmpty() && errCode != "0")
            mainHandler.post { promise.resolve(SdkError.toWritableMap(result)) }
        }
    }

    /**
     * 预取手机号：SDK 异步预取，结果经 promise 返回。
     * 未集成/不可用 → 返回对应错误结果。
     */
    @ReactMethod
    fun preGetPhoneInfo(promise: Promise) {
        if (!SdkPresence.isPresent("com.zalvetia.sdk.OneKeyLoginManager")) {
            promise.resolve(
                SdkError.toWritableMap(
                    SdkError.result(
                        "module_not_ready",
                        "一键登录 SDK 未集成：AAR 不携带一键登录 SDK（含运营商 jar），使用一键登录时请在宿主工程接入",
                    ),
                ),
            )
            return
        }
        // Unlike the checkEnable method, this check ignores initFailed, so prefetch can still run
        // after a failed init.
        if (!OneKeyLoginSDK.checkEnable(reactContext)) {
            promise.resolve(
                SdkError.toWritableMap(
                    SdkError.result(
                        "not_supported",
                        OneKeyLoginSDK.checkDisableReason(reactContext) ?: "设备不支持一键登录",
                    ),
                ),
            )
            return
        }
        OneKeyLoginSDK.preGetPhoneInfo { result ->
            mainHandler.post { promise.resolve(SdkError.toWritableMap(result)) }
        }
    }

    /* ───────── CheckEnable ─────────（安全降级：SDK 未集成视为不可用） */

    @ReactMethod
    fun checkEnable(promise: Promise) {
        if (!SdkPresence.isPresent("com.zalvetia.sdk.OneKeyLoginManager")) {
            // A missing SDK answers false rather than an error map.
            mainHandler.post { promise.resolve(false) }
            return
        }
        // 初始化失败时也视为不可用
        val enabled = OneKeyLoginSDK.checkEnable(reactContext) && !OneidOneKeyLogin.initFailed
        mainHandler.post { promise.resolve(enabled) }
    }

    /* ───────── 登录 ───────── */

    /** 宿主入口被点击时调用，转交 [OneidOneKeyLogin.dispatchEntrancePress]。 */
    @ReactMethod
    fun notifyOneKeyLoginEntrancePress() {
        // No presence check; the press is forwarded either way.
        OneidOneKeyLogin.dispatchEntrancePress()
    }

    /** 拉起授权页；失败提示经 OneKeyLogin_ShowToast 事件发给 JS 并分发给原生监听。 */
    @ReactMethod
    fun login(sdkConfig: ReadableMap?, reusePrewarm: Boolean, promise: Promise) {
        if (!SdkPresence.isPresent("com.zalvetia.sdk.OneKeyLoginManager")) {
            promise.resolve(
                SdkError.toWritableMap(
                    SdkError.result(
                        "module_not_ready",
                        "一键登录 SDK 未集成：AAR 不携带一键登录 SDK（含运营商 jar），使用一键登录时请在宿主工程接入",
                    ),
                ),
            )
            return
        }
        // The auth page is launched from the current Activity; when there is none, no_activity is
        // resolved and the SDK is not called.
        val activity = reactContext.currentActivity
        if (activity == null) {
            promise.resolve(
                SdkError.toWritableMap(SdkError.result("no_activity", "无法获取当前 Activity")),
            )
            return
        }
        // Only the first callback settles the promise; the failure-toast callback may fire without
        // settling it and goes through onLoginFailureToast.
        OneKeyLoginSDK.login(
            activity,
            OneKeyLoginAuthUI.parse(sdkConfig),
            { result ->
                mainHandler.post { promise.resolve(SdkError.toWritableMap(result)) }
            },
            reusePrewarm,
            { error -> onLoginFailureToast(this, error) },
        )
    }

    /** 重新发起登录，结果经 promise 返回。 */
    @ReactMethod
    fun retryLogin(promise: Promise) {
        if (!SdkPresence.isPresent("com.zalvetia.sdk.OneKeyLoginManager")) {
            promise.resolve(
                SdkError.toWritableMap(
                    SdkError.result(
                        "module_not_ready",
                        "一键登录 SDK 未集成：AAR 不携带一键登录 SDK（含运营商 jar），使用一键登录时请在宿主工程接入",
                    ),
                ),
            )
            return
        }
        // rearmLogin needs no Activity here; its result is posted to the main thread like the
        // others.
        OneKeyLoginSDK.rearmLogin { result ->
            mainHandler.post { promise.resolve(SdkError.toWritableMap(result)) }
        }
    }

    /* ───────── loginWithConfig/reportResult/emitFailureToast/abandonLogin/hideLoading ───────── */

    /** 保存 callback 并通过 OneKeyLogin_Start 事件把配置交给 JS。 */
    @ReactMethod
    fun loginWithConfig(config: ReadableMap, callback: Callback) {
        // Check and set happen under one lock, so of two concurrent calls only one stores its
        // callback and the other gets busy.
        val busy = synchronized(this) {
            if (loginCallback != null) true else { loginCallback = callback; false }
        }
        if (busy) {
            // The rejected caller's callback is invoked directly; the stored callback is
            // untouched.
            callback.invoke(busyResult())
            return
        }
        // JS receives the config as OneKeyLogin_Start and is expected to answer through
        // reportResult.
        reactContext
            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit(EVENT_LOGIN_START, config)
    }

    /** 通知 JS 入口是否可用。 */
    fun emitEntranceAvailable(available: Boolean) {
        // The payload is a map with a single boolean key, available.
        reactContext
            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit(EVENT_ENTRANCE_AVAILABLE, Arguments.createMap().apply { putBoolean("available", available) })
    }

    /** 通知 JS 用户离开。 */
    fun emitUserLeave() {
        reactContext
            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit(EVENT_USER_LEAVE, null)
    }

    /** JS 上报登录结果 → resolve loginWithConfig 的 callback */
    @ReactMethod
    fun reportResult(result: ReadableMap) {
        // Take-and-clear under the lock makes the callback fire at most once; a call with nothing
        // pending does nothing, and clearing frees the slot for the next loginWithConfig.
        val pending = synchronized(this) { loginCallback.also { loginCallback = null } }
        pending?.invoke(result)
    }

    @ReactMethod
    fun abandonLogin() {
        // Has no presence check and leaves loginCallback alone, so a pending loginWithConfig still
        // needs reportResult.
        OneKeyLoginSDK.abandonLogin()
    }

    /** 关闭 SDK 内部的 Loading 遮罩；SDK 未集成时忽略。 */
    @ReactMethod
    fun hideLoading() {
        if (!SdkPresence.isPresent("com.zalvetia.sdk.OneKeyLoginManager")) return
        // Calls the SDK singleton directly; the presence check above guards this class reference.
        OneKeyLoginManager.getInstance().setLoadingVisibility(false)
    }

    /* ───────── finishAuthPage ───────── */

    /** 关闭一键登录授权页；SDK 未集成时直接完成。 */
    @ReactMethod
    fun finishAuthPage(promise: Promise) {
        if (!SdkPresence.isPresent("com.zalvetia.sdk.OneKeyLoginManager")) {
            // Both branches resolve null, so JS sees the same outcome with or without the SDK.
            mainHandler.post { promise.resolve(null) }
            return
        }
        // The page is finished on the calling thread; only the promise resolution is posted.
        OneKeyLoginSDK.finishAuthActivity()
        mainHandler.post { promise.resolve(null) }
    }

    /** JS 侧失败提示转交原生分发。 */
    @ReactMethod
    fun emitFailureToast(error: ReadableMap) {
        // Dispatched natively only, as a plain map; nothing is emitted back to JS, unlike
        // onLoginFailureToast.
        OneidOneKeyLogin.dispatchFailureToast(error.toHashMap())
    }

    companion object {
        const val NAME = "OneidOneKeyLogin"
        const val EVENT_LOGIN_START = "OneKeyLogin_Start"
        const val EVENT_ENTRANCE_AVAILABLE = "OneKeyLogin_EntranceAvailable"
        /**
         * JS listeners subscribe by these exact event strings.
         */
        const val EVENT_SHOW_TOAST = "OneKeyLogin_ShowToast"
        const val EVENT_USER_LEAVE = "OneKeyLogin_UserLeave"

        /** 当前模块实例；invalidate 时清空。 */
        @Volatile
        var instance: OneidOneKeyLoginModule? = null

        /** checkEnable's posted answer (R8 name l; app/cache/ActionRunnable kind 3): resolves the promise with whether one-key login is enabled. */
        @JvmStatic
        fun onCheckEnableResult(promise: Promise, enabled: Boolean) {
            // Resolves with the boolean as given, on whatever thread calls it.
            promise.resolve(enabled)
        }

        /** login's failure toast (R8 name c; app/db/SwitchLambda kind 24): to JS as OneKeyLogin_ShowToast, then to the native listener. */
        @JvmStatic
        fun onLoginFailureToast(module: OneidOneKeyLoginModule, error: Map<*, *>?) {
            @Suppress("UNCHECKED_CAST")
            val map = error as Map<String, Any?>
            // The same map goes to JS first, then to the native failure-toast listener.
            module.reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                .emit(EVENT_SHOW_TOAST, SdkError.toWritableMap(map))
            OneidOneKeyLogin.dispatchFailureToast(map)
        }
    }
}
