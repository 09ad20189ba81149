/*
 * Wraps a one-key phone-number login SDK behind one object that handles device checks, shared
 * initialization, the auth page, number pre-fetch and page closing. init merges concurrent calls
 * for one AppID into a single SDK init and hands the mapped result to every queued callback. login
 * arms shared state under the object lock. Every outcome then goes through dispatchResult, which
 * delivers only the first result of each armed login: a failed page launch, a switch-phone click,
 * a login result, or the close fallback. rearmLogin re-arms a page that is still showing, and
 * abandonLogin or finishAuthActivity end the login. Results are SdkError.result maps, with code
 * "0" on success.
 */
package com.evlenia.sdk.onekeylogin

import android.app.Activity
import android.content.Context
import android.telephony.TelephonyManager

import com.evlenia.sdk.common.SdkError
import com.zalvetia.sdk.OneKeyLoginManager
import com.zalvetia.sdk.listener.GetPhoneInfoListener
import com.zalvetia.sdk.listener.InitListener
import com.zalvetia.sdk.listener.OneKeyLoginListener
import com.zalvetia.sdk.listener.OpenLoginAuthListener
import com.zalvetia.sdk.tool.CheckAuthTool
import com.tencent.qmethod.pandoraex.monitor.DeviceInfoMonitor

/**
 * SH 一键登录 SDK 封装
 */
object OneKeyLoginSDK {

    /**
     * Returns why one-key login cannot run, or null when it can. It makes the same checks in the
     * same order as checkEnable, so login uses it to explain a false from that method. A missing
     * TelephonyManager is reported the same way as a missing SIM.
     */
    fun checkDisableReason(context: Context): String? {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        if (tm == null) return "无 SIM 卡"

        val simState = DeviceInfoMonitor.getSimState(tm)
        // Absent, unknown, not-ready and card-IO-error states all count as no SIM; any other state
        // goes on to the CheckAuthTool check.
        val noSim = simState == TelephonyManager.SIM_STATE_ABSENT ||
            simState == TelephonyManager.SIM_STATE_UNKNOWN ||
            simState == TelephonyManager.SIM_STATE_NOT_READY ||
            simState == TelephonyManager.SIM_STATE_CARD_IO_ERROR
        if (noSim) return "无 SIM 卡"

        val ok = CheckAuthTool().checkAuthEnable(context)
        if (!ok) return "无数据网络"

        return null
    }

    /**
     * Boolean form of checkDisableReason: the same checks in the same order, with false wherever
     * that method returns a reason.
     */
    fun checkEnable(context: Context): Boolean {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        if (tm == null) return false
        val simState = DeviceInfoMonitor.getSimState(tm)
        val noSim = simState == TelephonyManager.SIM_STATE_ABSENT ||
            simState == TelephonyManager.SIM_STATE_UNKNOWN ||
            simState == TelephonyManager.SIM_STATE_NOT_READY ||
            simState == TelephonyManager.SIM_STATE_CARD_IO_ERROR
        if (noSim) return false
        return CheckAuthTool().checkAuthEnable(context)
    }

    /**
     * Init and pre-fetch succeed on 1022, while page launch and login both succeed on 1000; 1011
     * means the user cancelled.
     */
    private const val CODE_INIT_SUCCESS = 1022
    private const val CODE_AUTH_PAGE_SUCCESS = 1000
    private const val CODE_LOGIN_SUCCESS = 1000
    private const val CODE_USER_CANCEL = 1011
    /**
     * Example: with 3, failures one to three of an armed login only trigger onFailureToast, and
     * the fourth failure is dispatched as the result.
     */
    private const val MAX_FAILURE_INTERCEPT = 3

    /** 点击「切换其他手机号」时返回的结果码 */
    private const val CODE_SWITCH_PHONE = "switch_phone"

    /**
     * Set once the current login has delivered a result or been abandoned. dispatchResult drops
     * every result while it is set, and login and rearmLogin clear it.
     */
    @Volatile
    private var loginSettled = false

    /**
     * Holds login's keepPageOnFailureFlag argument; the login listener reads it to decide whether
     * failures are intercepted and whether success hides loading.
     */
    @Volatile
    private var keepPageOnFailureFlag = false

    /**
     * Failures intercepted so far. login, rearmLogin and abandonLogin reset it.
     */
    @Volatile
    private var failureInterceptCount = 0

    /** 授权页被关闭时若仍未出结果，以用户取消结束本次登录 */
    private var pendingLoginFallback: (() -> Unit)? = null

    /** 结果已出后用户又取消了授权页；下次 rearmLogin 直接返回用户取消 */
    @Volatile
    private var pendingUserLeave = false

    /** 同一 AppID 的并发 init 调用排队，共享一次 SDK 初始化结果 */
    private val pendingInitCallbacks: ArrayList<Function1<Map<String, Any?>, Unit>> = arrayListOf()

    /**
     * AppID whose SDK init is running, or null when none is running; it is guarded by the
     * pendingInitCallbacks lock together with the queue.
     */
    private var initInFlightAppId: String? = null

    /**
     * Receives the first result of each armed login. login and rearmLogin replace it, and only
     * abandonLogin clears it.
     */
    private var loginCallbackHolder: Function1<Map<String, Any?>, Unit>? = null

    /**
     * 登录结果的分发出口。
     *
     * [loginSettled] 的 check-and-set 与 [loginCallbackHolder] 的读取在同一把锁内完成：
     * 同一次登录只有第一个结果会回调 holder，之后的迟到回调一律丢弃；此处不清 holder。
     * loginSettled 由 login/rearmLogin 重新武装。
     */
    private fun dispatchResult(result: Map<String, Any?>) {
        var cb: Function1<Map<String, Any?>, Unit>? = null
        synchronized(this) {
            if (loginSettled) return
            loginSettled = true
            pendingLoginFallback = null
            // Read under the same lock as the settle flag, so a concurrent login or abandonLogin
            // cannot swap the holder between the check and the read.
            cb = loginCallbackHolder
            // loginCallbackHolder 不清（见 KDoc）
        }
        // Invoked after the lock is released, so caller code never runs while this object's lock
        // is held.
        cb?.invoke(result)
    }

    /** 提取 SDK 返回 result 内的 message，失败返回空串（result 非 JSON 时） */
    private fun extractVendorMessage(result: String?): String {
        // Null, empty or non-JSON input, and JSON without a message key, all yield an empty
        // string.
        if (result.isNullOrEmpty()) return ""
        return try {
            org.json.JSONObject(result).optString("message", "")
        } catch (e: Exception) {
            ""
        }
    }

    /** SDK 状态 → Map 包装（成功恒 code="0"，失败 code=原始状态码字符串） */
    private fun toResult(status: Int, result: String?, successCode: Int): Map<String, Any?> =
        if (status == successCode) SdkError.result("0", "")
        else SdkError.result(status.toString(), extractVendorMessage(result), mapOf("code" to status, "result" to result))

    /** 放弃当前登录：之后的结果不再回调 */
    @Synchronized
    fun abandonLogin() {
        // Marking the login settled makes dispatchResult drop any later SDK result. Clearing
        // pendingUserLeave keeps a stale cancel from reaching the next rearmLogin.
        loginSettled = true
        loginCallbackHolder = null
        pendingLoginFallback = null
        pendingUserLeave = false
        failureInterceptCount = 0
    }

    /** 初始化 SDK；同 AppID 的并发调用合并，不同 AppID 返回 busy */
    fun init(context: Context, appId: String, callback: Function1<Map<String, Any?>, Unit>) {
        // 同 AppID 排队等待结果，不同 AppID 立刻返回 busy
        synchronized(pendingInitCallbacks) {
            // Example: a call for A starts init, a second call for A lands here and waits, and a
            // call for B while A runs gets busy at once.
            if (appId == initInFlightAppId) {
                pendingInitCallbacks.add(callback)
                return
            }
            if (initInFlightAppId != null) {
                callback(SdkError.result("busy", "一键登录初始化进行中（不同 AppID），请稍后重试"))
                return
            }
            initInFlightAppId = appId
            pendingInitCallbacks.add(callback)
        }
        // The SDK init runs outside the lock. A call for the same AppID that arrives after the
        // listener has cleared initInFlightAppId starts a new init.
        OneKeyLoginManager.getInstance().init(context.applicationContext, appId, object : InitListener {
            override fun getInitStatus(code: Int, result: String?) {
                // 取队快照 + 清 init-in-flight + 清队：同 AppID 等待方各自收一份
                val queue: List<Function1<Map<String, Any?>, Unit>>
                synchronized(pendingInitCallbacks) {
                    initInFlightAppId = null
                    // The snapshot is taken and the queue cleared under the lock, then callbacks
                    // run outside it, so each waiter gets the same mapped result exactly once.
                    queue = pendingInitCallbacks.toList()
                    pendingInitCallbacks.clear()
                }
                val mapped = toResult(code, result, CODE_INIT_SUCCESS)
                queue.forEach { it(mapped) }
            }
        })
    }

    /**
     * 拉起一键登录授权页
     *
     * @param keepPageOnFailureFlag 登录失败后是否保留授权页让用户重试（最多拦截 [MAX_FAILURE_INTERCEPT] 次）
     * @param onFailureToast        失败被拦截时回调，用于提示
     */
    fun login(
        activity: Activity,
        authUI: OneKeyLoginAuthUI,
        callback: Function1<Map<String, Any?>, Unit>,
        keepPageOnFailureFlag: Boolean = false,
        onFailureToast: Function1<Map<String, Any?>, Unit>? = null,
    ) {
        // 进去立刻校验：无 SIM/无数据网络 直接 error，page 不会被拉起
        if (!checkEnable(activity)) {
            // Only reached when checkEnable fails. The fallback text covers the case where the
            // reason check passes on this second look.
            val reason = checkDisableReason(activity) ?: "设备不支持一键登录"
            // pageError tells the caller that no auth page was shown.
            callback(SdkError.result("not_supported", reason) + mapOf("pageError" to true))
            return
        }

        synchronized(this) {
            // Resets all per-login state before the page opens so that the first result of this
            // attempt is accepted. The fallback reports 1011 if the page closes with no result.
            loginSettled = false
            loginCallbackHolder = callback
            this.keepPageOnFailureFlag = keepPageOnFailureFlag
            failureInterceptCount = 0
            pendingLoginFallback = { dispatchResult(SdkError.result("1011", "用户取消登录")) }
        }
        // The switch-phone action ends the login with code switch_phone through the same
        // single-delivery path.
        val pageConfig = OneKeyLoginAuthPage.build(activity, authUI, { dispatchResult(SdkError.result(CODE_SWITCH_PHONE, "切换其他手机号")) })
        OneKeyLoginManager.getInstance().setAuthThemeConfig(pageConfig, pageConfig)

        // The first listener reports whether the page opened, and the second reports the login
        // outcome; either one may settle the login.
        OneKeyLoginManager.getInstance().openLoginAuth(false, object : OpenLoginAuthListener {
            override fun getOpenLoginAuthStatus(code: Int, result: String?) {
                // 1000 = 授权页成功拉起；其他 = 拉起失败，返回 pageError
                if (code != CODE_AUTH_PAGE_SUCCESS) dispatchResult(toResult(code, result, CODE_AUTH_PAGE_SUCCESS) + mapOf("pageError" to true))
            }
        }, object : OneKeyLoginListener {
            override fun getOneKeyLoginStatus(code: Int, result: String?) {
                // 已出结果：用户取消只记下并通知 Module，不再回调
                if (loginSettled) {
                    // After a result, a cancel is remembered for the next rearmLogin and reported
                    // to the module. Other late codes only hide loading.
                    if (code == CODE_USER_CANCEL) {
                        pendingUserLeave = true
                        OneidOneKeyLoginModule.instance?.emitUserLeave()
                    }
                    OneKeyLoginManager.getInstance().setLoadingVisibility(false)
                    return
                }
                // 失败但保留授权页：仅关 loading 并提示，让用户当场重试
                if (OneKeyLoginSDK.keepPageOnFailureFlag && code != CODE_LOGIN_SUCCESS && code != CODE_USER_CANCEL) {
                    // With the limit at 3, the fourth intercepted-type failure reaches this branch
                    // and is dispatched as the result instead of toasted.
                    if (failureInterceptCount >= MAX_FAILURE_INTERCEPT) {
                        // 拦截次数已达上限：按失败返回结果
                        OneKeyLoginManager.getInstance().setLoadingVisibility(false)
                        dispatchResult(toResult(code, result, CODE_LOGIN_SUCCESS))
                        return
                    }
                    failureInterceptCount += 1
                    OneKeyLoginManager.getInstance().setLoadingVisibility(false)
                    onFailureToast?.invoke(toResult(code, result, CODE_LOGIN_SUCCESS))
                    return
                }
                // 失败或用户取消：关 loading 并返回结果
                if (code != CODE_LOGIN_SUCCESS) {
                    OneKeyLoginManager.getInstance().setLoadingVisibility(false)
                    dispatchResult(toResult(code, result, CODE_LOGIN_SUCCESS))
                    return
                }
                // 保留授权页时成功不在此关 loading
                if (!OneKeyLoginSDK.keepPageOnFailureFlag) {
                    OneKeyLoginManager.getInstance().setLoadingVisibility(false)
                }
                // The token is read from the result JSON. Missing or unparsable JSON gives an
                // empty token, but the code is still 0.
                val token = try {
                    org.json.JSONObject(result ?: "").optString("token", "")
                } catch (e: Exception) { "" }
                dispatchResult(SdkError.result("0", "", mapOf("token" to token)))
            }
        })
    }

    /**
     * 预取号，1022 视为成功
     */
    fun preGetPhoneInfo(callback: Function1<Map<String, Any?>, Unit>) {
        // Each SDK report is mapped with 1022 as success and passed straight to callback without
        // touching login state.
        OneKeyLoginManager.getInstance().getPhoneInfo(object : GetPhoneInfoListener {
            override fun getPhoneInfoStatus(code: Int, result: String?) {
                callback(toResult(code, result, CODE_INIT_SUCCESS))
            }
        })
    }

    /**
     * 为正在显示的授权页重新挂上登录回调。
     * 若结果已出后用户取消过授权页，直接返回用户取消。
     */
    @Synchronized
    fun rearmLogin(newCallback: Function1<Map<String, Any?>, Unit>) {
        // Clearing loginSettled lets the next result through again; the auth page itself is left
        // as it is.
        loginSettled = false
        failureInterceptCount = 0
        // A cancel recorded after the previous result is answered at once with 1011. The flag is
        // consumed, so this fires only once.
        if (pendingUserLeave) {
            pendingUserLeave = false
            newCallback(SdkError.result("1011", "用户取消登录"))
            return
        }
        loginCallbackHolder = newCallback
        pendingLoginFallback = { dispatchResult(SdkError.result("1011", "用户取消登录")) }
    }

    /** 关闭授权页，并执行尚未触发的兜底回调（用完即清） */
    fun finishAuthActivity() {
        // The page is closed first. If the login is still unsettled, the fallback then delivers
        // 1011; if it is already settled, dispatchResult has already cleared the fallback.
        OneKeyLoginManager.getInstance().finishAuthActivity()
        // Taken and cleared under the lock so that two concurrent calls cannot both run the
        // fallback.
        val fallback = synchronized(this) { pendingLoginFallback.also { pendingLoginFallback = null } }
        fallback?.invoke()
    }
}
