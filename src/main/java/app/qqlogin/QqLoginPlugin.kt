package app.qqlogin

import android.util.Log
import com.tencent.tauth.Tencent
import android.app.Activity
import app.qq.LibraryLoader
import nativelib.NativeLibraryGate
import app.qq.QqUiListener
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class QqLoginPlugin(private val activity: Activity) :
    MethodChannel.MethodCallHandler {

    // Loads the packaged QQ safe-edit native library; checked before the SDK is registered.
    private val libraryLoader = NativeLibraryGate(LibraryLoader.loadLibraryRef) { path: String -> System.load(path) }

    private var tencent: Tencent? = null

    /**
     * Result of the login call that is still waiting for the SDK callback.
     * Replaced by a new login call, cleared by cancelPendingLogin or emitError.
     */
    var pendingResult: MethodChannel.Result? = null

    // SDK callback that answers the pending login result.
    private val loginListener = QqUiListener(this, 0)
    val uiListener: QqUiListener get() = loginListener

    /**
     * Deliver an error to the pending login result, if one exists, and clear it.
     */
    fun emitError(errorCode: String, message: String, errorDetail: String) {
        val sink = pendingResult ?: return
        // Cleared before answering, so a throw from the sink or a later callback cannot answer the
        // same result twice.
        pendingResult = null
        try { sink.error(errorCode, message, errorDetail) } catch (t: Throwable) {
            Log.e(LOG_TAG, "emitError threw: ${t.message}")
        }
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "cancelPendingLogin" -> {
                // The Dart side gave up waiting. Drop the pending result so a late
                // SDK callback becomes a no-op.
                val existing = pendingResult
                if (existing != null) {
                    pendingResult = null
                    Log.w(LOG_TAG, "cancelPendingLogin reason=dart_guard")
                    // Tell the previous caller that its login was cancelled.
                    try {
                        existing.error("CANCELLED", "cancelled by dart_guard", "dart_guard")
                    } catch (t: Throwable) {
                        Log.e(LOG_TAG, "cancelPendingLogin emit threw: ${t.message}")
                    }
                }
                // Answers success even when nothing was pending, so the call is always idempotent.
                result.success(null)
            }
            "registerApi" -> {
                val appId = call.argument<String>("appId")
                if (appId.isNullOrEmpty() || appId == "TODO_QQ_APPID") {
                    // Answer false instead of throwing, so the Dart side sees a
                    // normal "not ready" result and the log keeps the value.
                    Log.w(LOG_TAG, "registerApi rejected: appId is placeholder or empty ($appId)")
                    result.success(false)
                    return
                }
                try {
                    Tencent.setIsPermissionGranted(true)
                    val loaded = libraryLoader.load()
                    // On failure, any instance from an earlier successful call stays in tencent.
                    if (loaded.isFailure) {
                        val t = loaded.exceptionOrNull()
                        Log.w(LOG_TAG, "registerApi rejected: packaged QQ safe-edit library failed to load " +
                            "(${t?.javaClass?.simpleName}: ${t?.message})")
                        result.success(false)
                        return
                    }
                    // The authority is the package name plus ".fileprovider", e.g.
                    // "com.example.app.fileprovider".
                    val providerAuth = "${activity.packageName}.fileprovider"
                    tencent = Tencent.createInstance(appId, activity.applicationContext, providerAuth)
                    Log.i(LOG_TAG, "registerApi OK appId=$appId tencent=${tencent != null}")
                    // createInstance can give null, and then the call answers false.
                    result.success(tencent != null)
                } catch (t: Throwable) {
                    // Throwable, so that linkage errors (UnsatisfiedLinkError,
                    // NoClassDefFoundError) are answered too.
                    Log.e(LOG_TAG, "registerApi FAILED: ${t.javaClass.simpleName}: ${t.message}")
                    result.success(false)
                }
            }
            "isQQInstalled" -> {
                val installed = try {
                    // Before a successful registerApi, tencent is null and the answer is false.
                    tencent?.isQQInstalled(activity) ?: false
                } catch (t: Throwable) {
                    Log.e(LOG_TAG, "isQQInstalled threw ${t.javaClass.simpleName}: ${t.message}")
                    false
                }
                result.success(installed)
            }
            "login" -> {
                // Fail the call when the SDK was never created instead of
                // leaving the Dart side waiting.
                val t = tencent
                if (t == null) {
                    Log.w(LOG_TAG, "login called before registerApi succeeded")
                    // The existing pendingResult is left untouched on this path.
                    result.error("FAILED", "QQ SDK not initialized", "not_initialized")
                    return
                }
                // A previous login is still waiting: fail it and take over with
                // the new result.
                val replacedExisting = pendingResult != null
                if (replacedExisting) {
                    Log.w(LOG_TAG, "login called while previous login in-flight; " +
                        "superseding old result")
                    try {
                        // The old result is answered before it is overwritten, so its caller does
                        // not wait forever. A throw is ignored because that sink may already be
                        // unusable.
                        pendingResult?.error("FAILED", "superseded by new login call",
                            "superseded")
                    } catch (_: Throwable) { /* sink gone */ }
                }
                // Stored before t.login starts, so loginListener finds this result when the SDK
                // calls back. This branch never answers it itself.
                pendingResult = result

                // A missing or non-boolean argument counts as false.
                val forceQr: Boolean = call.argument<Any>("forceWebQRLogin") == true
                val qqInstalled = try { t.isQQInstalled(activity) } catch (t: Throwable) {
                    Log.w(LOG_TAG, "isQQInstalled threw before login: ${t.message}; assume false")
                    false
                }
                // Web login is used when QQ is not installed or QR login was requested;
                // the intent extra carries this choice.
                val gotoWeb = !qqInstalled || forceQr
                try {
                    // Set on the activity's intent before t.login, so the choice is in place when
                    // login starts. A failure here is logged and login still proceeds.
                    activity.intent.putExtra("KEY_FORCE_QR_LOGIN", gotoWeb)
                } catch (t: Throwable) {
                    Log.e(LOG_TAG, "putExtra KEY_FORCE_QR_LOGIN failed: ${t.message}")
                }
                Log.i(LOG_TAG, "start qq login forceWebQRLogin=$forceQr" +
                    " qqInstalled=$qqInstalled" +
                    " gotoWeb(KEY_FORCE_QR_LOGIN)=$gotoWeb qrLoginOnly=$forceQr")
                // The return code is only logged. Success or failure reaches the Dart side through
                // loginListener and pendingResult.
                val rc = t.login(activity, "all,server_side", loginListener, forceQr)
                Log.i(LOG_TAG, "t.login returned: $rc")
            }
            else -> result.notImplemented()
        }
    }

    companion object {
        private const val LOG_TAG = "QQLoginPlugin"
    }
}
