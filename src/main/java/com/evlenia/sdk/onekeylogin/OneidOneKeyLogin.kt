/*
 * Holds process-wide one-key login state in a singleton. setup records the app id, marks the SDK
 * configured and asks HiddenSurfaceManager for the OneKeyLogin surface. prewarm then initialises
 * OneKeyLoginSDK once per app id and pre-fetches the phone number, retrying once after a delay.
 * login builds a config map from LoginOptions and passes it to the native module reached through
 * that surface's React context. setup must run before prewarm or login; otherwise both answer with
 * a not_setup error. Failure-toast, checkbox-tip and entrance callbacks live in volatile fields
 * and run through the matching dispatch and getter methods.
 */
package com.evlenia.sdk.onekeylogin

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.evlenia.sdk.HiddenSurfaceManager
import com.evlenia.sdk.RnSdk
import com.evlenia.sdk.common.SdkError
import com.evlenia.sdk.common.SdkPresence
import com.evlenia.sdk.loginflow.AccountFilter
import com.evlenia.sdk.loginflow.OneidLoginFlow
import com.evlenia.sdk.util.WritableMaps

/**
 * 一键登录 SDK 入口：预取手机号 + 唤起鉴权页授权登录。
 */
object OneidOneKeyLogin {

    /**
     * Per-call login settings where every field except app has a default. login always copies env,
     * scene and both keep flags into the config map, adds scopes only when the list is non-empty,
     * and adds authUI only when it is non-null.
     */
    data class LoginOptions(
        val app: String,
        val env: String = "prod",
        val scopes: List<String>? = null,
        val authUI: Map<String, Any>? = null,
        val keepAuthPageOnSwitchPhone: Boolean = false,
        /** 上报给 SDK 的业务场景，默认 enterprise。 */
        val scene: String = "enterprise",
        /** finish 时是否保留鉴权页，默认 false。 */
        val keepAuthPageOnFinish: Boolean = false,
        val onFailureToast: ((Map<String, Any?>) -> Unit)? = null,
        /** 仅对本次登录生效的账号过滤条件，登录结束后清理。 */
        val filterAccounts: AccountFilter? = null,
    )

    /**
     * Key under which setup registers the hidden surface and login looks it up again, so both must
     * use the same name.
     */
    private const val SURFACE_MODULE_NAME = "OneKeyLogin"

    /** preGetPhoneInfo 失败后的重试延迟。 */
    private const val PREGET_RETRY_DELAY_MS = 300L

    /**
     * Written only by setup and read by prewarm and login.
     */
    @Volatile private var appId: String = ""
    @Volatile private var configured: Boolean = false
    @Volatile private var failureToastHandler: ((Map<String, Any?>) -> Unit)? = null
    /** checkbox 未勾选提示浮层提供者。 */
    @Volatile private var checkBoxTipToastProvider: ((Context) -> Toast?)? = null
    @Volatile private var entranceHandler: (() -> Unit)? = null

    /**
     * prewarmed and prewarmedAppId are set together once init succeeds. isPrewarmed needs both to
     * match, so switching to another app id makes prewarm run init again.
     */
    @Volatile private var prewarmed: Boolean = false
    @Volatile private var prewarmedAppId: String = ""
    /** preGetPhoneInfo 是否成功。 */
    @Volatile private var prewarmPreGetOk: Boolean = false

    /**
     * Java callers read this through isInitFailed().
     */
    @Volatile
    @JvmStatic
    @get:JvmName("isInitFailed")
    var initFailed: Boolean = false

    /** 配置 appId 并预启动一键登录 surface。 */
    @JvmStatic
    fun setup(context: Context, appId: String) {
        this.appId = appId
        this.configured = true
        // Started here so that login can later find the surface by SURFACE_MODULE_NAME.
        HiddenSurfaceManager.require(SURFACE_MODULE_NAME, context)
    }

    /** 预启动一键登录 SDK（init + 预取手机号）；同一 appId 已预启动时不再 init。 */
    @JvmStatic
    @JvmOverloads
    fun prewarm(context: Context, callback: ((Map<String, Any?>) -> Unit)? = null) {
        // Every result, including the early errors, is posted to the main looper, so callback
        // never runs synchronously inside prewarm. A null callback drops all results.
        val mainHandler = Handler(Looper.getMainLooper())
        fun postMain(result: Map<String, Any?>) {
            callback?.let { cb -> mainHandler.post { cb(result) } }
        }
        if (!configured) {
            postMain(SdkError.result("not_setup", "未调用 setup(context, appId) 配置一键登录 SDK"))
            return
        }
        // The class-name probe runs before any OneKeyLoginSDK call, so a host without the vendor
        // SDK gets module_not_ready.
        if (!SdkPresence.isPresent("com.zalvetia.sdk.OneKeyLoginManager")) {
            postMain(
                SdkError.result(
                    "module_not_ready",
                    "一键登录 SDK 未集成：AAR 不携带一键登录 SDK（含运营商 jar），使用一键登录时请在宿主工程接入",
                ),
            )
            return
        }
        if (!OneKeyLoginSDK.checkEnable(context)) {
            // checkDisableReason may return null, in which case a generic reason is reported.
            val reason = OneKeyLoginSDK.checkDisableReason(context) ?: "设备不支持一键登录"
            postMain(SdkError.result("not_supported", reason))
            return
        }
        // 预取结果只记录到 prewarmPreGetOk。
        val onPreGet: (Boolean) -> Unit = { ok -> prewarmPreGetOk = ok }
        // 已预启动：预取成功过则直接回调，否则重新预取（不再 init）。
        if (isPrewarmed(appId)) {
            if (prewarmPreGetOk) {
                postMain(SdkError.result("0", ""))
            } else {
                // Success is posted without waiting for the repeated pre-fetch. Its outcome only
                // updates prewarmPreGetOk for the next prewarm call.
                preGetWithRetry(onPreGet)
                postMain(SdkError.result("0", ""))
            }
            return
        }
        // init 返回 errCode == "0" 后再预取手机号。
        OneKeyLoginSDK.init(context, appId) { initResult ->
            if (initResult["errCode"] != "0") {
                postMain(initResult)
                return@init
            }
            prewarmed = true
            prewarmedAppId = appId
            preGetWithRetry(onPreGet)
            postMain(SdkError.result("0", ""))
        }
    }

    /**
     * Example: after a successful prewarm with app id A, isPrewarmed(A) is true and isPrewarmed(B)
     * is false.
     */
    @JvmStatic
    fun isPrewarmed(appId: String): Boolean = prewarmed && prewarmedAppId == appId

    /** A login result handed to [completion] on [handler]'s thread. */
    @JvmStatic
    fun deliverResult(completion: Function1<Any, Any?>, handler: Handler, result: Map<Any?, Any?>) {
        handler.post { completion(result) }
    }

    /**
     * The SDK init's answer during prewarm: a failure is posted as it is; success marks
     * [prewarm]'s app id prewarmed, starts the phone-number pre-fetch and posts success.
     */
    @JvmStatic
    fun onPrewarmInitResult(post: app.dispatch.ClosureDispatcher, prewarm: Yb.w_2, initResult: Map<Any?, Any?>) {
        // Follows the same steps as the init lambda in prewarm, taking the app id and pre-fetch
        // callback from its second argument.
        if (initResult["errCode"] != "0") {
            post.invoke(initResult)
            return
        }
        prewarmed = true
        prewarmedAppId = prewarm.appId
        preGetWithRetry(prewarm.onPreGet)
        post.invoke(SdkError.result("0", ""))
    }

    /** 预取手机号，失败时延迟重试一次，以是否成功回调。 */
    private fun preGetWithRetry(callback: (Boolean) -> Unit) {
        OneKeyLoginSDK.preGetPhoneInfo { preGetResult -> onPreGetResult(callback, preGetResult) }
    }

    /** The first pre-fetch's result (also app.bridge.CallbackAdapter kind 4). */
    @JvmStatic
    fun onPreGetResult(callback: (Boolean) -> Unit, preGetResult: Map<*, *>) {
        // A first result other than "0" schedules exactly one more attempt 300 ms later on the
        // main looper. callback fires once either way, and it is true only if one of the two calls
        // reports "0".
        if (preGetResult["errCode"] == "0") {
            callback(true)
        } else {
            Handler(Looper.getMainLooper()).postDelayed({
                OneKeyLoginSDK.preGetPhoneInfo { retryResult -> onPreGetRetryResult(callback, retryResult) }
            }, PREGET_RETRY_DELAY_MS)
        }
    }

    /** The retry's result (also CallbackAdapter's last kind). */
    @JvmStatic
    fun onPreGetRetryResult(callback: (Boolean) -> Unit, retryResult: Map<*, *>) {
        // No further attempt follows, whatever the retry returns.
        callback(retryResult["errCode"] == "0")
    }

    /** 发起一次一键登录，结果经 completion 在主线程回调。 */
    @JvmStatic
    fun login(options: LoginOptions, completion: (Map<String, Any?>) -> Unit) {
        // Stored before the configured check, so even a rejected call replaces the handler used by
        // dispatchFailureToast, and a null option clears it.
        failureToastHandler = options.onFailureToast

        if (!configured) {
            // Unlike prewarm, early errors call completion synchronously on the caller's thread.
            completion(SdkError.result("not_setup", "未调用 setup(context, appId) 配置一键登录 SDK"))
            return
        }
        // surface 在 setup(context, appId) 时已创建，这里取现成实例拿 native module。
        val view = HiddenSurfaceManager.surfaceView(SURFACE_MODULE_NAME)
        if (view == null) {
            completion(
                SdkError.result(
                    "module_not_ready",
                    "一键登录 surface 未初始化，请确认 setup(context, appId) 已调用",
                ),
            )
            return
        }
        // Null when no React instance manager is available or it has no current context yet.
        val module = getModule(view)
        if (module == null) {
            completion(
                SdkError.result(
                    "module_not_ready",
                    "一键登录模块未就绪，请确认 RN 已初始化并重新打包 SDK",
                ),
            )
            return
        }

        // 本次调用级账号过滤条件，登录回调后清理。
        val perCallFilter = options.filterAccounts
        val params: WritableMap = Arguments.createMap()
        params.putString("appId", appId)
        params.putString("app", options.app)
        params.putString("env", options.env)
        options.scopes?.let { if (it.isNotEmpty()) params.putArray("scopes", Arguments.fromList(it)) }
        options.authUI?.let { params.putMap("authUI", WritableMaps.fromMap(it)) }
        params.putBoolean("keepAuthPageOnSwitchPhone", options.keepAuthPageOnSwitchPhone)
        params.putString("scene", options.scene)
        params.putBoolean("keepAuthPageOnFinish", options.keepAuthPageOnFinish)
        // Runs after the params map is filled. It is paired with clearPerCallFilter in the
        // callback, which receives the same filter object.
        OneidLoginFlow.applyPerCallFilter(perCallFilter, params)

        // A first callback argument that is not a ReadableMap yields an empty result map.
        module.loginWithConfig(
            config = params,
            callback = { args ->
                // 结果转回主线程：先清理本次过滤条件，再回调 completion。
                val result = (args.firstOrNull() as? ReadableMap)?.let { OneKeyLoginAuthUI.readableToMap(it) } ?: emptyMap()
                Handler(Looper.getMainLooper()).post {
                    OneidLoginFlow.clearPerCallFilter(perCallFilter)
                    completion(result)
                }
            },
        )
    }

    @JvmStatic
    fun finishAuthPage() {
        // Closes the SDK's auth activity directly, whatever keepAuthPageOnFinish was set to.
        OneKeyLoginSDK.finishAuthActivity()
    }

    private fun getModule(view: View): OneidOneKeyLoginModule? {
        // Reaches the shared React instance through the view's context and returns null instead of
        // a module when it is unavailable.
        val reactInstanceManager = RnSdk.getOrCreateReactInstanceManager(view.context) ?: return null
        return reactInstanceManager.currentReactContext?.getNativeModule(OneidOneKeyLoginModule::class.java)
    }

    @JvmStatic
    fun dispatchFailureToast(error: Map<String, Any?>) {
        // Does nothing until a login call has supplied onFailureToast.
        failureToastHandler?.invoke(error)
    }

    /** 设置 checkbox 未勾选时的提示 toast。 */
    @JvmStatic
    fun setCheckBoxTipToastProvider(provider: ((Context) -> Toast?)?) {
        checkBoxTipToastProvider = provider
    }

    /** 返回提供者给出的提示 toast；未设置时为 null。 */
    @JvmStatic
    internal fun checkBoxTipToast(context: Context): Toast? =
        checkBoxTipToastProvider?.invoke(context)

    /** 设置一键登录入口被触发时的回调。 */
    @JvmStatic
    fun setEntranceHandler(handler: (() -> Unit)?) {
        entranceHandler = handler
        // 通知 RN 入口是否可用。
        OneidOneKeyLoginModule.instance?.emitEntranceAvailable(handler != null)
    }

    @JvmStatic
    fun dispatchEntrancePress() {
        // Runs the stored handler on the caller's thread; nothing happens when none is set.
        entranceHandler?.invoke()
    }
}
