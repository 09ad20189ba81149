/*
 * Connects a Flutter method channel to the Beacon event SDK. onAttachedToEngine keeps the
 * application context and registers this object as the handler. onMethodCall routes init, report,
 * getQimei and setLogLevel, and answers any other name with notImplemented. init starts the SDK
 * and only then stores appKey, the shared state that report and getQimei check, so Dart must call
 * init successfully before events are accepted or a QIMEI is returned. Exceptions that escape a
 * handler are logged and returned as beacon_native_error.
 */
package app.callenia.beacon

import android.content.Context
import android.util.Log
import com.tencent.beacon.event.open.BeaconConfig
import com.tencent.beacon.event.open.BeaconEvent
import com.tencent.beacon.event.open.BeaconReport
import com.tencent.beacon.event.open.EventType
import com.tencent.qimei.sdk.QimeiSDK
import com.tencent.qmethod.pandoraex.monitor.DeviceInfoMonitor
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class BeaconPlugin : FlutterPlugin, MethodCallHandler {

    companion object {
        private const val TAG = "CalleniaBeacon"
        private const val CHANNEL = "callenia_beacon"
        private const val KEY_EVENT_CODE = "code"
        private const val KEY_PARAMS = "params"
        private const val KEY_APP_KEY = "appKey"
        private const val KEY_APP_VERSION = "appVersion"
        private const val KEY_DEBUG_LOG_LEVEL = "debugLogLevel"
        private const val KEY_LOG_LEVEL = "level"
    }

    /**
     * Both are set in onAttachedToEngine before the handler is registered, so every dispatched
     * call sees them initialized.
     */
    lateinit var channel: MethodChannel
    lateinit var appContext: Context
    /**
     * Stays empty until init has started the SDK, and report and getQimei read empty as not
     * initialized. It is volatile so a value written on one thread is seen by calls handled on
     * another.
     */
    @Volatile
    var appKey: String = ""

    override fun onAttachedToEngine(binding: FlutterPluginBinding) {
        appContext = binding.applicationContext
        channel = MethodChannel(binding.binaryMessenger, CHANNEL)
        channel.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        try {
            when (call.method) {
                "init" -> init(call, result)
                "report" -> report(call, result)
                "getQimei" -> getQimei(result)
                "setLogLevel" -> setLogLevel(call, result)
                else -> result.notImplemented()
            }
        } catch (t: Throwable) {
            // Catches throws from every branch, including the one init rethrows; the cause is
            // logged, but the details sent to Dart are null.
            Log.e(TAG, "onMethodCall ${call.method} failed: ${t.message}", t)
            result.error("beacon_native_error", "Beacon ${call.method} failed", null)
        }
    }

    fun setLogLevel(call: MethodCall, result: Result) {
        // A missing level counts as 0, which turns SDK logging off; any positive value turns it
        // on.
        val level = call.argument<Int>(KEY_LOG_LEVEL) ?: 0
        try {
            BeaconReport.getInstance().setLogAble(level > 0)
        } catch (t: Throwable) {
            Log.w(TAG, "setLogLevel($level) failed", t)
        }
        result.success(null)
    }

    fun init(call: MethodCall, result: Result) {
        val key = call.argument<String>(KEY_APP_KEY).orEmpty()
        val version = call.argument<String>(KEY_APP_VERSION).orEmpty()
        // Missing arguments become empty strings or 0, so an absent appKey fails the check below.
        val debugLevel = call.argument<Int>(KEY_DEBUG_LOG_LEVEL) ?: 0
        if (key.isEmpty()) {
            Log.w(TAG, "init: empty appKey, skip BeaconReport.start")
            result.error("beacon_invalid_app_key", "Beacon appKey is empty", null)
            return
        }
        val context = appContext
        val debug = debugLevel > 0
        try {
            val config =
                BeaconConfig
                    .builder()
                    .setModel(DeviceInfoMonitor.getModel().orEmpty())
                    .setNeedReportRqdEvent(false)
                    .build()
            val instance = BeaconReport.getInstance()
            if (version.isNotEmpty()) {
                instance.setAppVersion(version)
            }
            instance.setLogAble(debug)
            instance.start(context, key, config)
            Log.i(TAG, "BeaconReport.start ok debug=$debug")
        } catch (t: Throwable) {
            Log.e(TAG, "BeaconReport.start failed", t)
            // Rethrown so that onMethodCall answers beacon_native_error, and the appKey assignment
            // below is skipped.
            throw t
        }
        // Set only after start returned, so a failed start leaves the previous value; while that
        // value is empty, report answers beacon_not_initialized.
        appKey = key
        result.success(null)
    }

    fun report(call: MethodCall, result: Result) {
        val code = call.argument<String>(KEY_EVENT_CODE).orEmpty()
        // A missing params map becomes empty, and other values go through toString, so {"n": 3,
        // "ok": true} is sent as {"n": "3", "ok": "true"}.
        val rawParams = call.argument<Map<String, Any?>>(KEY_PARAMS) ?: emptyMap()
        // Null values are sent as empty strings.
        val params = rawParams.mapValues { (_, v) -> v?.toString() ?: "" }.toMutableMap()
        // Checked before initialization, so an empty code gives beacon_invalid_event even when
        // init was never called.
        if (code.isEmpty()) {
            Log.w(TAG, "report: empty code, skip")
            result.error("beacon_invalid_event", "Beacon event code is empty", null)
            return
        }
        if (appKey.isEmpty()) {
            result.error("beacon_not_initialized", "Beacon has not initialized", null)
            return
        }
        val builder =
            BeaconEvent
            .builder()
            .withCode(code)
            .withType(EventType.NORMAL)
            .withParams(params)
        if (appKey.isNotEmpty()) {
            builder.withAppKey(appKey)
        }
        // A null result counts as success; only a nonzero errorCode is answered as
        // beacon_report_rejected, with that code as the error details.
        val eventResult = BeaconReport.getInstance().report(builder.build())
        if (eventResult != null && eventResult.errorCode != 0) {
            Log.w(TAG, "report($code) errCode=${eventResult.errorCode} msg=${eventResult.errMsg}")
            result.error("beacon_report_rejected", "Beacon SDK rejected the event", eventResult.errorCode)
            return
        }
        result.success(null)
    }

    // Answers with the 36-character QIMEI, else the 16-character one, else null.
    private fun getQimei(result: Result) {
        // Read once into a local so the emptiness check and QimeiSDK.getInstance use the same key.
        val key = appKey
        if (key.isEmpty()) {
            result.success(null)
            return
        }
        // Any exception from QimeiSDK is logged and treated as no identifier, so Dart gets a null
        // answer rather than an error.
        val qimei = runCatching { QimeiSDK.getInstance(key).getQimei() }.getOrElse {
            Log.w(TAG, "getQimei failed", it)
            null
        }
        val q36 = qimei?.qimei36?.takeIf { it.isNotEmpty() }
        if (q36 != null) {
            result.success(q36)
            return
        }
        val q16 = qimei?.qimei16?.takeIf { it.isNotEmpty() }
        result.success(q16)
    }
}
