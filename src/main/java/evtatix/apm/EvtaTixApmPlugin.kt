/*
 * Bridges a Flutter method channel to two native SDKs: Bugly crash reporting, and the diagnose SDK
 * reached through CylaZa and BroadcastSender. The plugin registers itself on channel "evtatix_apm"
 * when attached and holds the application context until detached. onMethodCall dispatches on the
 * method name and answers through the MethodResult. crashInited and diagnoseInited record which
 * SDK has been started, so a repeated init does not run again once one has completed. Updates and
 * uploads reach only an SDK that is already initialised, so the init calls must come first for
 * those calls to have any effect.
 */
package evtatix.apm

import android.app.Activity
import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.Log
import android.view.WindowManager

import com.tencent.bugly.library.Bugly
import com.tencent.bugly.library.BuglyBuilder
import com.tencent.tddiag.upload.UploadTask

import app.broadcast.BroadcastSender
import app.diagnose.log.AdapterLogger

import java.util.concurrent.atomic.AtomicBoolean
import java.util.regex.Pattern

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.Result as MethodResult

import io.flutter.embedding.engine.plugins.FlutterPlugin as EnginePlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding

import debug.DebugFlags
import app.device2.DeviceInfoAdapter2 as DeviceInfoAdapter
import app.logupload.CylaZa
import garlaria.setting.InitParams
import system.ProcessUtils

/** Flutter plugin that forwards APM calls to Bugly crash reporting and the native diagnose SDK. */
class EvtaTixApmPlugin : EnginePlugin, MethodCallHandler {
    private lateinit var channel: MethodChannel
    /**
     * Set on attach and cleared on detach; every handler that needs it checks for null except
     * get_display_refresh_rate, which dereferences it directly.
     */
    private var ctx: Context? = null
    /**
     * Set at the end of a diagnose init, after CylaZa.init has returned or its failure was
     * swallowed; it gates uploads and user-id forwarding to the diagnose SDK.
     */
    private var diagnoseInited = false
    /**
     * Set only after Bugly.init returns; it gates the Bugly user-id and unique-id updates.
     */
    private var crashInited = false

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "evtatix_apm")
        channel.setMethodCallHandler(this)
        // The application context from the binding is kept, not any Activity.
        ctx = flutterPluginBinding.applicationContext
    }

    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
        ctx = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodResult) {
        Log.d(TAG, "onMethodCall: ${call.method}")
        when (call.method) {
            "get_display_refresh_rate" -> {
                // Reads the refresh rate of the default display through WindowManager, so it needs
                // the plugin to be attached.
                val refreshRate =
                    (ctx!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.refreshRate
                result.success(refreshRate)
            }
            "get_last_enter_flutter_timestamp" -> {
                // Always answers 0.
                result.success(0L)
            }
            "init_native_crash_sdk" -> {
                val argsMap = call.arguments<HashMap<String, Any>>()
                // A repeated crash init is answered with false, unlike the diagnose init, which
                // answers true.
                if (crashInited) {
                    Log.e(TAG, "[Bugly] [Android] initNativeCrashSdk, already init")
                    result.success(false)
                    return
                }
                val appId = argsMap["app_id"] as String?
                val appKey = argsMap["app_key"] as String?
                if (appId.isNullOrEmpty() || appKey.isNullOrEmpty() || ctx == null) {
                    Log.e(TAG, "[Bugly] [Android] initNativeCrashSdk, appid or appKey or appContext is empty")
                    result.success(false)
                    return
                }
                Log.d(TAG, "[Bugly] [Android] initNativeCrashSdk, appid:$appId")
                val clientTag = argsMap["client_tag"] as String?
                val userId = argsMap["user_id"] as String?
                val appVersion = argsMap["app_version"] as String?
                val appChannel = argsMap["app_channel"] as String?
                val appBuildId = argsMap["app_build_id"] as String?
                val sdkDebugMode = argsMap["sdk_debug_mode"] as String?
                val builder = BuglyBuilder(appId, appKey)
                // Each optional argument is applied to the builder only when present and
                // non-empty; otherwise the builder keeps its own value.
                if (!clientTag.isNullOrEmpty()) {
                    builder.uniqueId = clientTag
                }
                if (!userId.isNullOrEmpty()) {
                    builder.userId = userId
                }
                if (!appVersion.isNullOrEmpty()) {
                    builder.appVersion = appVersion
                }
                if (!appChannel.isNullOrEmpty()) {
                    builder.appChannel = appChannel
                }
                if (!appBuildId.isNullOrEmpty()) {
                    builder.buildNumber = appBuildId
                }
                if (!sdkDebugMode.isNullOrEmpty()) {
                    // Only "true", in any letter case, turns debug mode on; any other value leaves
                    // it unchanged.
                    if (sdkDebugMode.equals("true", true)) {
                        builder.debugMode = true
                    }
                }
                Bugly.init(ctx, builder)
                crashInited = true
                result.success(true)
            }
            "update_user_id" -> {
                val argsMap = call.arguments<HashMap<String, Any>>()
                val userId = argsMap["user_id"] as String?
                if (!userId.isNullOrEmpty()) {
                    ctx?.also {
                        if (crashInited) {
                            Bugly.updateUserId(it, userId)
                        }
                        if (diagnoseInited) {
                            BroadcastSender.updateUserId(userId)
                        }
                    }
                }
                result.success(true)
            }
            "update_client_tag" -> {
                val argsMap = call.arguments<HashMap<String, Any>>()
                val clientTag = argsMap["client_tag"] as String?
                if (!clientTag.isNullOrEmpty()) {
                    ctx?.also {
                        if (crashInited) {
                            Bugly.updateUniqueId(it, clientTag)
                        }
                    }
                }
                result.success(true)
            }
            "init_native_diagnose_sdk" -> {
                val argsMap = call.arguments<HashMap<String, Any>>()
                // A repeated diagnose init is answered with true and changes nothing.
                if (diagnoseInited) {
                    Log.i(TAG, "[Bugly] [Android] initNativeDiagnoseSdk, already init")
                    result.success(true)
                    return
                }
                val appId = argsMap["app_id"] as String?
                val appKey = argsMap["app_key"] as String?
                if (appId.isNullOrEmpty() || appKey.isNullOrEmpty() || ctx == null) {
                    Log.e(TAG, "[Bugly] [Android] initNativeDiagnoseSdk, appid or appKey or appContext is empty")
                    result.success(false)
                    return
                }
                val logPath = argsMap["log_path"] as String?
                Log.d(TAG, "[Bugly] [Android] initNativeDiagnoseSdk, appid:$appId, logPath:${logPath?.length ?: "null"}")
                val pubKey = argsMap["pub_key"] as String?
                val adapterLogger: AdapterLogger = AdapterLogger().also {
                    it.logPath = logPath
                    if (!pubKey.isNullOrEmpty()) {
                        it.pubKey = pubKey
                    }
                }
                val initParams = InitParams(0).apply {
                    this.appId = appId
                    this.appKey = appKey
                    val configSvrUrl = "https://content.rconfig.qq.com/"
                    // The fixed config server address is matched against an http or https URL
                    // ending in a slash; a mismatch throws out of the handler.
                    if (!Pattern.matches("https?://.+/",configSvrUrl)) {
                        throw IllegalStateException("Check failed.")
                    }
                    this.loggerAdapter = adapterLogger
                    // A device info adapter is supplied only when the params do not already have
                    // one.
                    if (this.deviceInfoAdapter == null) {
                        this.deviceInfoAdapter = DeviceInfoAdapter()
                    }
                }
                var appContext: Context = ctx!!
                // If the stored context is an Activity, its application context is passed to the
                // SDK instead.
                if (appContext is Activity) {
                    appContext = appContext.applicationContext
                }
                // The debuggable flag is computed from FLAG_DEBUGGABLE only when no one has set it
                // yet, so a value set earlier wins.
                if (DebugFlags.debuggable == null) {
                    var debuggable = false
                    try {
                        if ((appContext.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                            debuggable = true
                        }
                    } catch (e: Throwable) {
                        // an unreadable application info counts as not debuggable
                    }
                    DebugFlags.debuggable = debuggable
                }
                try {
                    // The last argument is true only in the process whose name equals the package
                    // name, that is, the app's main process.
                    CylaZa.init(appContext, initParams, ProcessUtils.currentProcessName(appContext) == appContext.packageName)
                } catch (e: Throwable) {
                    // only release builds swallow SDK failures
                    if (DebugFlags.debuggable != false) {
                        // When debuggable is true, the failure leaves onMethodCall unanswered and
                        // diagnoseInited stays false; otherwise the trace is printed and the SDK
                        // is still marked initialised.
                        throw e
                    }
                    e.printStackTrace()
                }
                // A user id given at init is forwarded at once, so no separate update_user_id call
                // is needed.
                val userId = argsMap["user_id"] as String?
                if (!userId.isNullOrEmpty()) {
                    BroadcastSender.updateUserId(userId)
                }
                diagnoseInited = true
                Log.d(TAG, "[Bugly] [Android] initNativeDiagnoseSdk, finish")
                result.success(true)
            }
            "native_diagnose_upload_log_files" -> {
                val argsMap = call.arguments<HashMap<String, Any>>()
                // Uploading needs a completed diagnose init; otherwise the call is answered with
                // false.
                if (!diagnoseInited) {
                    Log.e(TAG, "[Bugly] [Android] nativeDiagnoseUploadLogFiles, not init native diagnose sdk")
                    result.success(false)
                    return
                }
                var summary = argsMap["summary"] as String?
                if (summary.isNullOrEmpty()) {
                    // A missing or empty summary becomes "customFile" and is used as both the
                    // label and the summary of the task.
                    summary = "customFile"
                }
                val logFiles = argsMap["log_files"] as List<String>?
                if (logFiles.isNullOrEmpty()) {
                    Log.e(TAG, "[Bugly] [Android] nativeDiagnoseUploadLogFiles, log_files is empty")
                    result.success(false)
                    return
                }
                Log.i(TAG, "[Bugly] [Android] nativeDiagnoseUploadLogFiles, summary:$summary, log_files count:${logFiles.size}")
                // This flag is shared with the upload listener and the failure paths, so whichever
                // reaches the result first answers it and the others skip.
                val replied = AtomicBoolean(false)
                try {
                    UploadCallbackBridge(replied, result).also { listener ->
                        try {
                            CylaZa.requireContext()
                            // The task uploads the given extra paths with both timestamps 0, no
                            // cache, no size limit and async retry enabled, and its listener is
                            // attached before CylaZa.upload is called.
                            val task = UploadTask()
                            task.uploadType = 3
                            task.label = summary
                            task.startTimestamp = 0L
                            task.endTimestamp = 0L
                            task.extraPathList = logFiles
                            task.summary = summary
                            task.extraInfo = null
                            task.setListener(listener)
                            task.setDisableAsyncRetry(false)
                            task.sizeLimit = Long.MAX_VALUE
                            task.includeCache = false
                            task.queryInfoList = null
                            CylaZa.upload(task)
                        } catch (e: Throwable) {
                            // only release builds swallow SDK failures
                            if (DebugFlags.debuggable != false) {
                                throw e
                            }
                            e.printStackTrace()
                            // The result is answered with false only if the listener has not
                            // already replied.
                            if (replied.compareAndSet(false, true)) {
                                result.success(false)
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Catches exceptions from creating the bridge and those rethrown in debuggable
                    // builds, answering false if no reply was sent; non-Exception throwables still
                    // propagate.
                    Log.e(TAG, "[Bugly] [Android] nativeDiagnoseUploadLogFiles, upload exception", e)
                    if (replied.compareAndSet(false, true)) {
                        result.success(false)
                    }
                }
            }
            else -> result.notImplemented()
        }
    }

    companion object {
        private const val TAG = "EvtaTixApmPlugin"
    }
}
