package app.auth.theme

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.telephony.TelephonyManager
import android.util.Log
import com.zalvetia.sdk.OneKeyLoginManager
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Phone one-key login through the carrier SDK: init, pre-fetching the masked number, and the login
 * on the SDK's auth page themed by [PhoneAuthTheme]. The SDK's answers come back through the
 * listeners of this package (InitResultListener, PhoneInfoListener, OpenLoginAuthCallback), which
 * reply on the main thread through [runOnMain].
 */
class PhoneAuthPlugin(@JvmField val activity: Activity) : MethodChannel.MethodCallHandler {
    @JvmField @Volatile var initialized = false

    /** The login call waiting for the auth page's outcome. */
    @JvmField var pendingResult: MethodChannel.Result? = null

    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val sdk = OneKeyLoginManager.getInstance()
        when (call.method) {
            "init" -> {
                val appId = call.argument<String>("appId")
                if (appId.isNullOrEmpty()) {
                    result.error("INVALID_ARGUMENT", "appId is required", null)
                    return
                }
                sdk.init(activity.applicationContext, appId, InitResultListener(this, result))
            }
            "preGetPhoneNumber" -> sdk.getPhoneInfo(PhoneInfoListener(this, result))
            "login" -> {
                if (!initialized) {
                    result.error("NOT_INITIALIZED", "phone auth not initialized", mapOf("detail" to "not_initialized"))
                    return
                }
                // A login still waiting is answered first, so its caller never waits forever.
                reportError(null, "FAILED", "superseded by new login call", "superseded")
                pendingResult = result
                val extra = call.argument<Map<String, Any?>>("extra")
                val config = PhoneAuthTheme.buildLoginUiConfig(activity, extra) {
                    SwitchPhoneAction(this, 0).invoke()
                }
                sdk.setAuthThemeConfig(config, null)
                val callback = OpenLoginAuthCallback(this)
                sdk.openLoginAuth(true, callback, callback)
            }
            "cancelPendingLogin" -> {
                if (pendingResult != null) {
                    recordEvent("dartCancel")
                    reportError(null, "CANCELLED", "cancelled by dart_guard", "dart_guard")
                    sdk.finishAuthActivity()
                }
                result.success(null)
            }
            else -> result.notImplemented()
        }
    }

    /** Runs [action] on the main thread, after what is already queued there. */
    fun runOnMain(action: () -> Any?) {
        mainHandler.post(InvokeRunnable(action, 0))
    }

    /** Fails the pending login, at most once; details carry the detail tag and the SDK code. */
    fun reportError(code: Int?, errorCode: String, message: String?, detail: String) {
        val sink = pendingResult ?: return
        pendingResult = null
        val details = HashMap<String, Any?>()
        details["detail"] = detail
        if (code != null) details["code"] = code
        try {
            sink.error(errorCode, message, details)
        } catch (t: Throwable) {
            Log.w(TAG, "emitError threw: ${t.message}")
        }
    }

    /** The carrier of the SIM (CMCC, CUCC, CTCC), or "unknown". */
    fun currentCarrier(): String {
        val tm = activity.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        return when (tm?.simOperator.orEmpty()) {
            "46000", "46002", "46004", "46007", "46008", "46013" -> "CMCC"
            "46001", "46006", "46009", "46010" -> "CUCC"
            "46003", "46005", "46011", "46012" -> "CTCC"
            else -> "unknown"
        }
    }

    companion object {
        private const val TAG = "TencentPhoneAuthPlugin"
        private val events = ArrayList<String>()

        /** Keeps the login flow's milestones (the last 50) for diagnosis. */
        @JvmStatic
        fun recordEvent(event: String) {
            synchronized(events) {
                if (events.size >= 50) events.removeAt(0)
                events.add(event)
            }
            Log.i(TAG, "event $event")
        }
    }
}
