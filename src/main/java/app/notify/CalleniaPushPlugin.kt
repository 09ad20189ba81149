/*
 * Bridges a Flutter method channel named "callenia_push" to the MeldaTia push SDK and to vendor
 * launcher badge helpers. onAttachedToEngine opens the channel, adds it to the shared companion
 * list and sends out any queued events and logs, while onAttachedToActivity hooks new-intent
 * delivery and reads the launch intent. onMethodCall handles every Dart request and needs the
 * application context that engine attach sets. registerPush runs SDK setup once per pushState
 * under a lock, then compares the new environment with the one stored in pushState to decide
 * whether to register directly or only after unRegisterPush. Notification clicks become event maps
 * that are either held for checkLaunchFromNotification or dispatched at once.
 */
package app.notify

import action.CapturedAction
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import callback.PluginAction
import com.huawei.agconnect.config.AGConnectServicesConfig
import com.tencent.qcloud.tim.push.MeldaTiaManager
import com.tencent.qcloud.tim.push.config.TIMPushConfig
import com.tencent.qmethod.protection.monitor.DeviceInfoMonitor
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import java.util.concurrent.atomic.AtomicBoolean
import listener.MessageListener
import logging.PushLogger
import app.util3.OrientationUtils

/**
 * Flutter plugin bridging MeldaTia registration, notification clicks and launcher badges to the
 * "callenia_push" channel. Events and log entries raised with no engine attached are queued in
 * the companion and delivered on the next attach.
 */
class CalleniaPushPlugin :
    FlutterPlugin,
    MethodChannel.MethodCallHandler,
    ActivityAware,
    PluginRegistry.NewIntentListener {

    /**
     * Channel of the engine this instance is attached to; onDetachedFromEngine sets it back to
     * null.
     */
    internal var channel: MethodChannel? = null
    private var context: Context? = null
    private var activity: Activity? = null

    /** Launch-intent payload, kept until checkLaunchFromNotification reads it. */
    private var launchPayload: Any? = null

    /**
     * Registration state read and written by registerPush, bindAccount, unbindAccount,
     * currentXgToken and debugSetBadge; its configured flag guards the one-time setup in
     * registerPush.
     */
    private val pushState = PushController()
    /**
     * Tap started by every registerPush call and stopped in onDetachedFromEngine when its running
     * flag is set.
     */
    private val logcat = PushLogcatTap()

    /**
     * A missing or empty account replies success without touching state; otherwise the id is
     * stored in pushState.boundAccount, which unbindAccount later clears.
     */
    fun bindAccount(call: MethodCall, result: MethodChannel.Result) {
        val accountId = call.argument<String>("account").orEmpty()
        if (accountId.isEmpty()) {
            result.success(null)
            return
        }
        pushState.boundAccount = accountId
        // MeldaTia binds by registrationID, so the account is only kept locally.
        Log.i(TAG, "bindAccount($accountId) recorded locally; MeldaTia uses registrationID")
        result.success(null)
    }

    /**
     * Turns the notification extras (`custom_content`, else `ext`) into one
     * Dart event. A marker extra keeps the same intent from being reported
     * twice.
     *
     * [isColdStart] stores the payload for checkLaunchFromNotification
     * instead of emitting it.
     */
    private fun handleIntent(intent: Intent, isColdStart: Boolean) {
        val extras = intent.extras ?: return
        // Because ?: binds looser than the call chain, custom is custom_content when non-empty,
        // else ext or "", so custom_content "" with ext "{a:1}" yields "{a:1}".
        val custom = extras.getString("custom_content")?.takeIf { it.isNotEmpty() }
            ?: extras.getString("ext")
            .orEmpty()
        val title = extras.getString("title").orEmpty()
        val body = extras.getString("content").orEmpty()
        // An intent carrying none of the three values is ignored and is not marked, so a later
        // read handles it the same way.
        if (custom.isEmpty() && title.isEmpty() && body.isEmpty()) return
        // The marker is written into the intent itself, so a later read of its extras sees it.
        if (extras.getBoolean("callenia_push_from_click")) return
        intent.putExtra("callenia_push_from_click", true)
        val payload = mutableMapOf<String, Any?>()
        if (custom.isNotEmpty()) payload["custom"] = custom
        // The xg map with msgtype 1 is added whether or not a custom value is present.
        payload["xg"] = mapOf("msgtype" to 1)
        val event = mapOf(
            "title" to title,
            "body" to body,
            "payload" to payload,
        )
        // A cold start replaces any event still held, so only the latest launch event waits for
        // checkLaunchFromNotification.
        if (isColdStart) launchPayload = event
        else OrientationUtils.dispatch("onNotificationClicked", event)
    }

    /** Configures MeldaTia once per process, then registers this device. */
    fun registerPush(context: Context, call: MethodCall, result: MethodChannel.Result) {
        val sdkAppId = call.argument<String>("accessId").orEmpty()
        val appKey = call.argument<String>("accessKey").orEmpty()
        // Both keys are required; either one missing or empty fails the call before any SDK work.
        if (sdkAppId.isEmpty() || appKey.isEmpty()) {
            result.error("INVALID_ARGS", "accessId/accessKey empty", null)
            return
        }
        // accessId must parse as an Int, so "1400000000" passes, while "abc" or "99999999999"
        // (past Int range) gives INVALID_ARGS.
        val sdkAppIdInt = sdkAppId.toIntOrNull()
        if (sdkAppIdInt == null) {
            result.error("INVALID_ARGS", "accessId is not a MeldaTia sdkAppId int", null)
            return
        }
        // The androidConfigFile argument is passed into PushConfigTask in the accountType
        // position.
        val accountType = call.argument<String>("androidConfigFile").orEmpty()
        val serverType = call.argument<Int>("serverType") ?: 9
        val testEnvironment = call.argument<Boolean>("testEnvironment") ?: false
        val imIntegrated = call.argument<Boolean>("imIntegrated") ?: false
        // When imEngineInited is not sent it takes the value of imIntegrated, so sending only
        // imIntegrated=true also sets it.
        val imEngineInited = call.argument<Boolean>("imEngineInited") ?: imIntegrated
        val forceReregister = call.argument<Boolean>("forceReregister") ?: false
        val state = pushState
        // isDebug is used only in the log line written after configuration.
        val isDebug = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        val act = activity
        // Double-checked locking: the outer check skips the lock once configured, and the inner
        // check stops two concurrent calls from both running setup.
        if (!state.configured) {
            synchronized(state) {
                if (!state.configured) {
                    try {
                        PushLogger.attach(act, context)
                        PushController.refreshPushChannelIfNeeded("configureOnce")
                        PushController.logger.start()
                        MeldaTiaManager.getInstance().disablePostNotificationInForeground(true)
                        TIMPushConfig.getInstance().enableRequestPostNotificationPermission(false)
                        // An AGC overlay failure is logged and swallowed, so the rest of setup
                        // still runs and configured can still become true.
                        runCatching {
                            AGConnectServicesConfig.fromContext(context)
                                .overlayWith(AgConnectConfigStream(context))
                            PushLogger.log("I", "AGC config overlaid from assets/agconnect-services.json", null)
                        }.onFailure {
                            PushLogger.log("E", "AGC config overlay failed, Huawei channel will fail with 800006", it)
                        }
                        // Notification channels exist from API 26 on.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            val nm = context.getSystemService(Context.NOTIFICATION_SERVICE)
                                as? NotificationManager
                            nm?.let {
                                PushController.createChannelIfAbsent(it, "default_message", "消息通知")
                                PushController.createChannelIfAbsent(it, "callenia_message", "日程待办")
                            }
                        }
                        // configured is set only after every step above returns; a throw jumps to
                        // the catch and leaves it false, so the next registerPush runs the whole
                        // block again.
                        state.configured = true
                        PushLogger.log("I", "MeldaTia configured debug=$isDebug", null)
                    } catch (t: Throwable) {
                        PushLogger.log("E", "configureOnce failed", t)
                    }
                }
            }
        }
        // A failure to start the logcat tap is only logged and does not stop registration.
        runCatching { logcat.start(PushLogSink(0)) }
            .onFailure { Log.w(TAG, "logcat tap not started: ${it.message}") }
        val replied = AtomicBoolean(false)
        val pluginCallback = PluginAction(this, 7)
        val messageListener = MessageListener(this)
        val reply = CapturedAction(3, replied, result)
        // The access key is not passed on while the IM engine is integrated.
        val accessKey = if (imIntegrated) null else appKey
        // The IM engine is owned by chat when it is integrated or already inited.
        val imRide = imEngineInited || imIntegrated
        // Clearing the cached id and its read flag before the task is built means currentXgToken
        // replies "" until a new id is stored.
        if (forceReregister) {
            PushLogger.log(
                "I",
                "registerPush: IM engine was reset, dropping cached regid and re-reading after callback",
                null,
            )
            state.registrationId = ""
            state.registrationIdRead.set(false)
        }
        val registerTask = PushConfigTask(
            state, accountType, testEnvironment, serverType, context, sdkAppIdInt,
            accessKey, forceReregister, pluginCallback, messageListener, reply,
        )
        // The previous values are read before they are overwritten so that the two change checks
        // can compare old and new.
        val prevAppId = state.sdkAppId
        val prevServerType = state.serverType
        val prevTestEnv = state.testEnvironment
        val prevImIntegrated = state.imIntegrated
        // A stored sdkAppId of 0 never counts as a change, so the first registration is not
        // treated as one; sdkAppId 1400 with serverType 9 followed by 1400 with 10 is.
        val envChanged = prevAppId != 0 &&
            (prevAppId != sdkAppIdInt || prevServerType != serverType || prevTestEnv != testEnvironment)
        // A null previous mode never counts, so null→true is false while false→true is true.
        val modeChanged = prevImIntegrated != null && prevImIntegrated != imIntegrated
        // State is updated before branching, so the next call compares against these values even
        // if this registration fails.
        state.sdkAppId = sdkAppIdInt
        state.serverType = serverType
        state.testEnvironment = testEnvironment
        state.imIntegrated = imIntegrated
        // Only a changed environment on an engine chat does not own goes through unRegisterPush
        // first, with registerTask wrapped in CapturedAction and handed to the unregister
        // callback.
        if (envChanged && !imRide) {
            PushLogger.log(
                "I",
                "registerPush: needs unregister first (sdkAppId $prevAppId→$sdkAppIdInt serverType " +
                    "$prevServerType→$serverType testEnv $prevTestEnv→$testEnvironment imIntegrated " +
                    "$prevImIntegrated→$imIntegrated, + unInitSDK)",
                null,
            )
            val afterUnregister = CapturedAction(2, state, registerTask)
            MeldaTiaManager.getInstance().unRegisterPush(ConfigOrUnregisterCallback(state, afterUnregister, 1))
        } else {
            // A mode change alone is only logged; the task then runs directly without
            // unRegisterPush.
            if (modeChanged) {
                PushLogger.log(
                    "I",
                    "registerPush: mode changed ($prevImIntegrated→$imIntegrated), re-register without unRegisterPush",
                    null,
                )
            }
            if (envChanged) {
                PushLogger.log(
                    "I",
                    "registerPush: env changed (sdkAppId $prevAppId→$sdkAppIdInt serverType " +
                        "$prevServerType→$serverType testEnv $prevTestEnv→$testEnvironment" +
                        "), engine owned by chat, record only (no unInitSDK)",
                    null,
                )
            }
            // Here the task is invoked synchronously on the calling thread.
            registerTask.invoke()
        }
    }

    /**
     * The launch intent is handled as a cold start, so its event is held for
     * checkLaunchFromNotification instead of being dispatched.
     */
    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
        binding.addOnNewIntentListener(this)
        activity?.intent?.let { handleIntent(it, true) }
    }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        context = binding.applicationContext
        val ch = MethodChannel(binding.binaryMessenger, "callenia_push")
        ch.setMethodCallHandler(this)
        // channels is shared by all instances through the companion, so every attached engine's
        // channel appears there.
        channels.add(ch)
        channel = ch
        // Deliver what was raised while no engine was attached.
        while (pendingEvents.isNotEmpty()) {
            val (method, args) = pendingEvents.removeFirst()
            ch.invokeMethod(method, args)
        }
        while (pendingLogs.isNotEmpty()) {
            ch.invokeMethod("onPushLog", pendingLogs.removeFirst())
        }
    }

    override fun onDetachedFromActivity() {
        // With activity null, a later first registerPush passes null to PushLogger.attach.
        activity = null
    }

    override fun onDetachedFromActivityForConfigChanges() {
        activity = null
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Only this instance's channel leaves the shared list; the companion queues are left as
        // they are.
        channel?.setMethodCallHandler(null)
        channel?.let { channels.remove(it) }
        channel = null
        context = null
        // Stop this instance's logcat tap.
        val tap = logcat
        // The tap is stopped only when marked running; an error from destroying its process is
        // swallowed so the thread is still interrupted and cleared.
        if (tap.running) {
            tap.running = false
            try {
                tap.process?.destroy()
            } catch (ignored: Throwable) {
            }
            tap.process = null
            tap.thread?.interrupt()
            tap.thread = null
        }
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val ctx = context
        // Context is null before engine attach and after detach, so every method replies
        // NO_CONTEXT then.
        if (ctx == null) {
            result.error("NO_CONTEXT", "Application context is null", null)
            return
        }
        try {
            // Any exception thrown while a branch runs becomes NATIVE_ERROR with its message;
            // reReregisterAPNsIfNeeded and currentDeviceToken reply null and "" without other
            // work.
            when (call.method) {
                "reRegisterAPNsIfNeeded" -> result.success(null)
                "bindAccount" -> bindAccount(call, result)
                "checkLaunchFromNotification" -> {
                    val payload = launchPayload
                    // Clearing after the read means a second checkLaunchFromNotification replies
                    // null.
                    launchPayload = null
                    result.success(payload)
                }
                "badgeDeviceInfo" -> result.success(BadgeDebugger.buildDeviceInfo())
                "debugSetBadge" -> {
                    // The count is clamped: missing gives 0, -5 gives 0, 3000000000 gives
                    // 2147483647, and 2.7 truncates to 2 through toLong.
                    val count = (call.argument<Number>("count")?.toLong() ?: 0L)
                        .coerceIn(0L, 2147483647L).toInt()
                    // Non-string entries are dropped and a missing list becomes empty.
                    val targets = call.argument<List<*>>("targets")?.filterIsInstance<String>()
                        ?: emptyList()
                    BadgeDebugger.scheduleTargets(ctx, pushState, count, targets, result)
                }
                "unbindAccount" -> {
                    // The local account is cleared before unRegisterPush, and DeferredAction is
                    // handed the result for the reply.
                    pushState.boundAccount = ""
                    MeldaTiaManager.getInstance().unRegisterPush(
                        ConfigOrUnregisterCallback(pushState, DeferredAction(result, 0), 1),
                    )
                }
                "currentXgToken" -> result.success(pushState.registrationId)
                "notificationsEnabled" -> result.success(NotificationManagerCompat.from(ctx).areNotificationsEnabled())
                "setBadge" -> {
                    val count = (call.argument<Number>("count")?.toLong() ?: 0L)
                        .coerceIn(0L, 2147483647L).toInt()
                    // compareAndSet cancels notification 765294 only when the flag is set and
                    // clears the flag in the same step, so back-to-back calls cancel it once.
                    if (BadgeDebugger.notificationShown.compareAndSet(true, false)) {
                        NotificationManagerCompat.from(ctx.applicationContext).cancel(765294)
                    }
                    PushController.setBadgeCount(count)
                    val manufacturer = DeviceInfoMonitor.getManufacturer()
                    val brand = DeviceInfoMonitor.getBrand()
                    // vivo devices match on manufacturer or brand "vivo", or on brand "iqoo", with
                    // case ignored.
                    if (manufacturer.equals("vivo", ignoreCase = true) ||
                        brand.equals("vivo", ignoreCase = true) ||
                        brand.equals("iqoo", ignoreCase = true)
                    ) {
                        VivoLauncherBadge.lazyValue.value.execute(BadgeRunnable(ctx.applicationContext, count, 5))
                    }
                    if (BadgeHelper.isOppoDevice(DeviceInfoMonitor.getManufacturer(), DeviceInfoMonitor.getBrand())) {
                        BadgeHelper.lazyValue.value.execute(BadgeRunnable(ctx.applicationContext, count, 4))
                    }
                    val honorManufacturer = DeviceInfoMonitor.getManufacturer()
                    val honorBrand = DeviceInfoMonitor.getBrand()
                    // Honor matches on either field, while the Huawei branch needs manufacturer
                    // huawei and a brand other than honor, so a huawei/honor device runs only the
                    // Honor path.
                    if (honorManufacturer.equals("honor", ignoreCase = true) ||
                        honorBrand.equals("honor", ignoreCase = true)
                    ) {
                        val appContext = ctx.applicationContext
                        val honorCount = if (count < 0) 0 else count
                        // pendingCount is set before lifecycle registration and before the worker
                        // task is queued.
                        HonorLauncherBadge.pendingCount = honorCount
                        HonorLauncherBadge.registerLifecycle(appContext)
                        HonorLauncherBadge.workerExecutor.value.execute(BadgeRunnable(appContext, honorCount, 0))
                    }
                    val huaweiManufacturer = DeviceInfoMonitor.getManufacturer()
                    val huaweiBrand = DeviceInfoMonitor.getBrand()
                    if (huaweiManufacturer.equals("huawei", ignoreCase = true) &&
                        !huaweiBrand.equals("honor", ignoreCase = true)
                    ) {
                        val appContext = ctx.applicationContext
                        val huaweiCount = if (count >= 0) count else 0
                        HuaweiLauncherBadge.pendingCount = huaweiCount
                        HuaweiLauncherBadge.registerLifecycle(appContext)
                        HuaweiLauncherBadge.workerExecutor.value.execute(BadgeRunnable(appContext, huaweiCount, 2))
                    }
                    // Success is sent right after the badge tasks are queued, before any of them
                    // has run.
                    result.success(null)
                }
                "startService" -> registerPush(ctx, call, result)
                "currentDeviceToken" -> result.success("")
                else -> result.notImplemented()
            }
        } catch (t: Throwable) {
            Log.e(TAG, "onMethodCall ${call.method} failed", t)
            result.error("NATIVE_ERROR", t.message, null)
        }
    }

    override fun onNewIntent(intent: Intent): Boolean {
        handleIntent(intent, false)
        // Returning false leaves the intent unconsumed, so other new-intent listeners still see
        // it.
        return false
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        // Reattaching after a config change only rebinds activity and the listener; the launch
        // intent is not read again.
        activity = binding.activity
        binding.addOnNewIntentListener(this)
    }

    companion object {
        private const val TAG = "CalleniaPushPlugin"

        @Volatile
        @JvmField
        var appContext: Context? = null

        @JvmField
        val mainHandler = Handler(Looper.getMainLooper())

        /** Channels of every attached engine. */
        @JvmField
        val channels = ArrayList<MethodChannel>()

        /** Events raised while no engine was attached, delivered on attach. */
        @JvmField
        val pendingEvents = ArrayDeque<Pair<String, Map<String, Any?>>>()

        /** Push log entries raised while no engine was attached, delivered on attach. */
        @JvmField
        val pendingLogs = ArrayDeque<Any?>()
    }
}
