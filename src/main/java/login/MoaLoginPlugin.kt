/*
 * Handles Flutter method-channel calls that drive the ITLogin SDK: registering credentials,
 * showing login, logout, a code-to-key exchange, session and gateway checks, web authentication
 * and an install check. registerApi must succeed first, because it sets the registered flag that
 * requireCode2Key, login, webAuthenticate and webviewUserAgent check, and that getLogDirectory
 * needs before it returns anything but null. A login call does not answer its result directly; it
 * parks it in pendingResult, where finishPendingLogin or a newer login call answers it later.
 * Several replies are posted to the UI thread through runOnUiThread instead of being sent from the
 * calling thread.
 */
package login

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.os.SystemClock
import android.util.Log
import android.view.View
import androidx.appcompat.widget.g0_2
import androidx.recyclerview.widget.j_2
import app.task3.ProbeErrorRunnable
import camera.CameraTask
import com.tencent.itlogin.component.ITLoginBaseActivityManager
import com.tencent.itlogin.sdk.ITLoginSDK
import com.tencent.qmethod.pandoraex.monitor.InstalledAppListMonitor
import com.tencent.itlogin.sdk.AuthenticationCallBack
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler as MethodCallHandler2
import io.flutter.plugin.common.MethodChannel.Result as MethodResult
import request.MethodCallRequest
import logging.Storage as StorageImpl
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Method channel handler for MOA login through the ITLogin SDK.
 */
class MoaLoginPlugin(
    mainActivity: Activity,
) : MethodCallHandler2 {

    /**
     * Assigned outside this class; notifyTokenInvalidated reads it inside runCatching, so a call
     * made before assignment is logged instead of crashing.
     */
    lateinit var channel: MethodChannel
    /**
     * Becomes true when registerApi succeeds or repeats an already-initialized pair, and false
     * when the init throws; logout leaves it unchanged.
     */
    @JvmField
    var registered = false
    /**
     * At most one login result is held at a time; a new login answers the old one with a
     * "superseded" error before replacing it.
     */
    var pendingResult: MethodResult? = null
    /**
     * appId and appKey hold the last pair that initialized successfully, which registerApi
     * compares against to skip re-running the init; both are cleared on init failure and on every
     * logout outcome.
     */
    var appId: String? = null
    var appKey: String? = null
    @JvmField
    var view: View? = null
    @JvmField
    val activity: Activity = mainActivity
    /**
     * finishPendingLogin casts this helper's c field to LoginSession to reach its listener, so
     * that field must hold the LoginSession built here.
     */
    @JvmField
    val helper: j_2 = j_2(LoginSession(mainActivity, g0_2(this, 27)), 25)

    /** MainActivity's name for the helper that holds the LoginSession. */
    val loginHolder: j_2
        get() = helper

    /** True once registerApi has started the SDK. */
    val isInitialized: Boolean
        get() = registered

    /**
     * Multiplies by screen density and truncates toward zero, e.g. 10 dp at density 2.75 gives
     * 27.5, returned as 27.
     */
    fun dpToPx(dp: Int): Int {
        return (dp * activity.resources.displayMetrics.density).toInt()
    }

    /**
     * Posts ThemeRunnable(this, 3) to the UI thread even when no login is pending, then answers
     * the pending login result with the given error, if there is one.
     */
    fun finishPendingLogin(code: String, message: String?, details: String) {
        activity.runOnUiThread(ThemeRunnable(this, 3))
        // The field is cleared before the error is sent, so a repeated or re-entrant call finds
        // null and returns without answering twice.
        val r = pendingResult ?: return
        pendingResult = null
        ITLoginBaseActivityManager.getInstance().removeITLoginListener((helper.c as LoginSession).loginListener)
        try {
            // Anything error() throws is logged and not rethrown, so the caller is never
            // interrupted by a failed reply.
            r.error(code, message, details)
        } catch (e: Throwable) {
            Log.w("MoaLoginPlugin", "emitError threw: ${e.message}")
        }
    }

    override fun onMethodCall(call: MethodCall, result: MethodResult) {
        // Method names the switch does not match fall to notImplemented.
        when (call.method) {
            "registerApi" -> {
                // An argument that is absent from the call arrives as null, which the check below
                // treats like a blank value.
                val eid = call.argument<String>("appId")
                val key = call.argument<String>("appKey")
                // Reject missing, blank or placeholder ("TODO...") credentials.
                if (eid == null || eid.isBlank() || key == null || key.isBlank() ||
                    eid.startsWith("TODO") || key.startsWith("TODO")
                ) {
                    // Only the key's length is logged, never the key itself.
                    Log.w(
                        "MoaLoginPlugin",
                        "registerApi rejected: appId/appKey is placeholder or empty " +
                            "(appId=$eid appKeyLen=${key?.length ?: 0})"
                    )
                    result.error("INVALID_ARGS", "appId/appKey is placeholder or empty", "invalid_args")
                    return
                }

                // Idempotent: if this is the same credential pair already
                // initialized, return success without re-running the init.
                if (appId == eid && appKey == key) {
                    Log.i("MoaLoginPlugin", "registerApi: init skipped (already initialized with same appId)")
                    registered = true
                    result.success(true)
                    return
                }

                // Return an error instead of crashing if the init throws.
                runCatching {
                    // The fields are assigned only after helper.p() returns, so a throw leaves
                    // none of the new values in place and onFailure resets them all, letting a
                    // later call retry the init.
                    helper.p()
                    registered = true
                    appId = eid
                    appKey = key
                    Log.i("MoaLoginPlugin", "registerApi OK appId=$eid appKeyLen=${key.length}")
                    result.success(true)
                }.onFailure { t ->
                    registered = false
                    appId = null
                    appKey = null
                    Log.w("MoaLoginPlugin", "registerApi FAILED: ${t.javaClass.simpleName}: ${t.message}")
                    result.error(
                        "REGISTER_FAILED",
                        t.message ?: t.javaClass.simpleName,
                        "exception:${t.javaClass.name}",
                    )
                }
            }

            "requireCode2Key" -> {
                // The argument is checked before the registered flag, so a missing gatewayApp
                // reports INVALID_ARGS even when the SDK has not been started.
                val gatewayApp = call.argument<String>("gatewayApp")
                if (gatewayApp.isNullOrBlank()) {
                    StorageImpl.warn("requireCode2Key rejected: missing gatewayApp")
                    result.error("INVALID_ARGS", "missing gatewayApp", "missing_gateway_app")
                    return
                }

                if (!registered) {
                    StorageImpl.warn("requireCode2Key called before registerApi succeeded")
                    result.error("NOT_INITIALIZED", "MOA SDK not initialized", "not_initialized")
                    return
                }

                StorageImpl.info("requireCode2Key → gatewayApp=$gatewayApp")

                // elapsedRealtime is monotonic, so the elapsed time that either reporting path
                // measures from t0 is unaffected by wall-clock changes.
                val t0 = SystemClock.elapsedRealtime()
                // If helper.k() throws, the text "probe_error" is used instead; the value is only
                // logged and handed to the reporting paths.
                val nativeSession = runCatching { helper.k() }.getOrElse { "probe_error" }
                StorageImpl.info("requireCode2Key preflight registered=$registered nativeSession=$nativeSession")
                // Shared by the SDK callback and the failure path so only one of them reports.
                val finished = AtomicBoolean(false)
                val callback = Code2KeyCallback(finished, t0, this, gatewayApp, result, nativeSession)
                try {
                    helper.b()
                    // callback::invoke is adapted to the SDK's own Code2KeyCallback type.
                    ITLoginBaseActivityManager.getInstance().requireCode2KeyWithApp(gatewayApp, com.tencent.itlogin.sdk.Code2KeyCallback(callback::invoke))
                } catch (t: Throwable) {
                    // Only the path that flips the flag from false to true reports; if the SDK
                    // callback got there first, this catch returns without touching result.
                    if (!finished.compareAndSet(false, true)) {
                        return
                    }
                    val elapsedMs = SystemClock.elapsedRealtime() - t0
                    StorageImpl.warn("requireCode2Key FAILED: ${t.javaClass.simpleName}: ${t.message}")
                    // The failure is answered on the UI thread, with the elapsed milliseconds and
                    // the probe value passed along.
                    activity.runOnUiThread(ProbeErrorRunnable(result, t, this, elapsedMs, nativeSession))
                }
            }

            "login" -> {
                if (!registered) {
                    Log.w("MoaLoginPlugin", "login called before registerApi succeeded")
                    result.error("NOT_INITIALIZED", "MOA SDK not initialized", "not_initialized")
                    return
                }

                val prev = pendingResult
                if (prev != null) {
                    Log.w("MoaLoginPlugin", "login called while previous login in-flight; superseding old result")
                    try {
                        // The old result may throw when answered; that is ignored so the new login
                        // still goes ahead.
                        prev.error("FAILED", "superseded by new login call", "superseded")
                    } catch (_: Throwable) { /* best-effort */ }
                }
                pendingResult = result

                // A missing mode becomes "standard"; forcePinToken is true only for the exact text
                // "pinToken", so "PinToken" gives false.
                val mode = call.argument<String>("mode") ?: "standard"
                val forcePinToken = mode == "pinToken"
                val accountType = 3
                Log.i("MoaLoginPlugin", "show MOA login mode=$mode accountType=$accountType forcePinToken=$forcePinToken")
                // Clear any stale ITLogin session before triggering login.
                runCatching {
                    Log.i("MoaLoginPlugin", "clearing ITLogin local state before login")
                    helper.b()
                    ITLoginSDK.logout()
                }.onFailure { Log.w("MoaLoginPlugin", "pre-login logout failed: ${it.javaClass.simpleName}: ${it.message}") }
                val media = CameraTask(19, this, mode)
                // The login step is posted to the UI thread, carrying the mode string; result
                // stays parked in pendingResult.
                activity.runOnUiThread(MethodCallRequest(25, this, media))
            }

            "logout" -> {
                // Credentials are cleared on both success and failure, so a following registerApi
                // with the same pair runs the init again instead of taking the skip path.
                runCatching {
                    helper.b()
                    ITLoginSDK.logout()
                }.onSuccess {
                    appId = null
                    appKey = null
                    result.success(null)
                }.onFailure { t ->
                    Log.w("MoaLoginPlugin", "logout failed: ${t.javaClass.simpleName}: ${t.message}")
                    appId = null
                    appKey = null
                    result.error(
                        "LOGOUT_FAILED",
                        t.message ?: t.javaClass.simpleName,
                        "exception:${t.javaClass.name}",
                    )
                }
            }

            "isMatchGateway" -> {
                // A null or whitespace-only url becomes "", e.g. "  " is trimmed to "" and
                // rejected.
                val urlStr = call.argument<String>("url")?.trim().orEmpty()
                if (urlStr.isEmpty()) {
                    result.error("INVALID_ARGS", "url is empty", "is_match_gateway")
                    return
                }
                runCatching {
                    ITLoginSDK.matchURL(urlStr)
                }.onSuccess { matched ->
                    result.success(matched)
                }.onFailure { t ->
                    Log.w("MoaLoginPlugin", "isMatchGateway failed: ${t.javaClass.simpleName}: ${t.message}")
                    result.error("MATCH_GATEWAY_FAILED", t.message, t.javaClass.simpleName)
                }
            }

            "hasValidSession" -> {
                // This branch never replies with an error: any failure yields null, which Dart
                // receives as a successful null meaning unknown.
                val valid = runCatching {
                    helper.b()
                    ITLoginSDK.isLogin()
                }.onFailure { t ->
                    Log.w("MoaLoginPlugin", "hasValidSession failed: ${t.javaClass.simpleName}: ${t.message}")
                }.getOrNull()
                Log.i("MoaLoginPlugin", "hasValidSession → ${valid ?: "<unknown>"}")
                result.success(valid)
            }

            "getLogDirectory" -> {
                // Returns success with null both before registration and when the SDK call throws.
                val dir = if (registered) {
                    runCatching {
                        helper.b()
                        ITLoginSDK.getLogDirectory()
                    }.onFailure { t ->
                        Log.w("MoaLoginPlugin", "getLogDirectory failed: ${t.javaClass.simpleName}: ${t.message}")
                    }.getOrNull()
                } else null
                result.success(dir)
            }

            "isInstalled" -> {
                val installed = runCatching {
                    // API 33 and later use the PackageInfoFlags overload; older versions go
                    // through InstalledAppListMonitor with flags 0.
                    if (Build.VERSION.SDK_INT >= TIRAMISU) {
                        activity.packageManager.getPackageInfo(PACKAGE, PackageManager.PackageInfoFlags.of(0))
                    } else {
                        InstalledAppListMonitor.getPackageInfo(activity.packageManager, PACKAGE, 0)
                    }
                    // getPackageInfo throws NameNotFoundException for an absent package, so
                    // reaching this line means installed, and any throwable maps to false.
                    true
                }.getOrElse { false }
                Log.i("MoaLoginPlugin", "isInstalled package=$PACKAGE installed=$installed")
                result.success(installed)
            }

            "webAuthenticate" -> {
                if (!registered) {
                    result.error("NOT_INITIALIZED", "ITLogin SDK is not initialized", "web_authenticate")
                    return
                }
                val targetUrl = call.argument<String>("url")?.trim().orEmpty()
                if (targetUrl.isEmpty()) {
                    result.error("INVALID_ARGS", "url is empty", "web_authenticate")
                    return
                }
                val t0 = SystemClock.elapsedRealtime()
                runCatching {
                    // The callback's first argument is ignored; it replies on the UI thread with
                    // the output, the url and the milliseconds since t0.
                    val cb = AuthenticationCallBack { _, out ->
                        val elapsedMs = SystemClock.elapsedRealtime() - t0
                        Log.i("MoaLoginPlugin", "webAuthenticate complete elapsedMs=$elapsedMs url=$targetUrl")
                        activity.runOnUiThread {
                            result.success(mapOf(
                                "output" to out,
                                "url" to targetUrl,
                                "elapsedMs" to elapsedMs,
                            ))
                        }
                    }
                    helper.b()
                    ITLoginSDK.webAuthenticate(targetUrl, cb)
                }.onFailure { t ->
                    StorageImpl.warn("webAuthenticate failed: ${t.javaClass.simpleName}: ${t.message}")
                    // This covers only a throw while setting up or starting the call; once
                    // started, the reply comes from the callback.
                    result.error("WEB_AUTHENTICATE_FAILED", t.message, t.javaClass.simpleName)
                }
            }

            "webviewUserAgent" -> {
                if (!registered) {
                    result.error("NOT_INITIALIZED", "ITLogin SDK is not initialized", "webview_user_agent")
                } else {
                    // Any throw from the SDK becomes WEBVIEW_USER_AGENT_FAILED, with the
                    // exception's simple class name as details.
                    runCatching {
                        helper.b()
                        ITLoginSDK.webviewUserAgent()
                    }.onSuccess { ua ->
                        result.success(ua)
                    }.onFailure { t ->
                        Log.w("MoaLoginPlugin", "webviewUserAgent failed: ${t.javaClass.simpleName}: ${t.message}")
                        result.error("WEBVIEW_USER_AGENT_FAILED", t.message, t.javaClass.simpleName)
                    }
                }
            }

            else -> result.notImplemented()
        }
    }

    /** Closes the SDK's login pages (login, staff type, verification). */
    fun dismissLoginSheets() {
        // Runs ThemeRunnable(this, 2) directly on the caller's thread instead of posting it.
        ThemeRunnable(this, 2).run()
    }

    /** Takes the login overlay away at once. */
    fun cancelLogin() {
        // Runs ThemeRunnable(this, 1) directly on the caller's thread.
        ThemeRunnable(this, 1).run()
    }

    /** Tells Dart that the SDK ended the session (keep-alive failed with a logout). */
    fun notifyTokenInvalidated(code: Int, message: String?) {
        runCatching {
            // The null callback means no reply from Dart is awaited.
            channel.invokeMethod("onCredentialInvalidated", mapOf("code" to code, "message" to message), null)
        }.onFailure {
            Log.w("MoaLoginPlugin", "notifyCredentialInvalidated failed: ${it.javaClass.simpleName}: ${it.message}")
        }
    }

    companion object {
        /**
         * The package isInstalled looks up.
         */
        private const val PACKAGE = "myworkspace.mobile.clients.android"
        /**
         * The API level of Android 13, the first level with the PackageInfoFlags overload of
         * getPackageInfo.
         */
        private const val TIRAMISU = 33
    }
}
