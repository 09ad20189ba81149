/*
 * Runs launcher badge tests for a list of vendor targets and reports one status string per target
 * to a Flutter method-channel caller. scheduleTargets clamps the count and clears stale Huawei and
 * Honor pending counts. It works out the "meldatia" baseline on the calling thread, then queues a
 * LauncherBadgeTask on one worker thread. That task calls runTarget for each target in turn and
 * posts the collected results back through mainHandler. runTarget checks manufacturer and brand,
 * then either waits up to 5 seconds on a vendor executor or posts or cancels a debug notification
 * itself.
 */
package app.notify

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.channel.ChannelFactory
import io.flutter.plugin.common.MethodChannel
import com.tencent.qmethod.protection.monitor.DeviceInfoMonitor
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean

internal object BadgeDebugger {
    /**
     * A single thread created on first use, so queued batches run one at a time in the order they
     * were submitted.
     */
    private val workerExecutor = lazy {
        Executors.newSingleThreadExecutor { r -> Thread(r, "launcher-badge-debug") }
    }
    /**
     * Main-looper handler that LauncherBadgeTask uses to deliver the result map on the main
     * thread.
     */
    val mainHandler = lazy { Handler(Looper.getMainLooper()) }
    /**
     * Set to true after the debug notification is posted, and to false after a count of 0 cancels
     * it.
     */
    val notificationShown = AtomicBoolean(false)

    // Null values collapse to an empty string.
    fun buildDeviceInfo(): Map<String, String> = mapOf(
        "platform" to "Android",
        "osVersion" to (Build.VERSION.RELEASE ?: ""),
        "manufacturer" to (DeviceInfoMonitor.getManufacturer() ?: ""),
        "brand" to (DeviceInfoMonitor.getBrand() ?: ""),
        "model" to (com.tencent.qmethod.pandoraex.monitor.DeviceInfoMonitor.getModel() ?: ""),
        "sdkInt" to Build.VERSION.SDK_INT.toString(),
        "display" to (DeviceInfoMonitor.getDisplay() ?: ""),
    )

    fun scheduleTargets(context: Context, bridge: PushController, count: Int, target: List<String>, callback: MethodChannel.Result) {
        val appContext = context.applicationContext
        // Negative counts become 0 before anything else uses them, so a request for -3 behaves
        // exactly like 0.
        val count = if (count < 0) 0 else count

        // Clear stale pending launcher counts only when its target is absent from this run.
        if (!target.contains("huawei")) HuaweiLauncherBadge.pendingCount = null
        if (!target.contains("honor")) HonorLauncherBadge.pendingCount = null

        // Example: targets ["meldatia", "oppo"] with count 4 call setBadgeCount(4) now and give
        // "baseline=4, ..."; if that call throws, the "threw Type: message" text is the baseline
        // instead. Without "meldatia" the baseline is null.
        val baseline = if (target.contains("meldatia")) {
            try {
                // Runs on the caller's thread before the batch is queued; its result or error
                // string later becomes the "meldatia" entry.
                PushController.setBadgeCount(count)
                "baseline=$count, applied by MeldaTia when app goes background"
            } catch (t: Throwable) {
                "threw ${t.javaClass.simpleName}: ${t.message}"
            }
        } else {
            null
        }

        // The task holds the application context rather than the caller's, and it replies through
        // callback only after every target has run.
        workerExecutor.value.execute(LauncherBadgeTask(target, count, baseline, appContext, bridge, callback))
    }

    /**
     * Called on the worker thread. Skips and timeouts come back as status strings, but other
     * failures propagate, such as an ExecutionException from a vendor future or an error from
     * setBadgeCount. LauncherBadgeTask turns those into "threw ..." entries.
     */
    fun runTarget(context: Context, bridge: PushController, target: String, count: Int): String {
        val manufacturer = DeviceInfoMonitor.getManufacturer()
        val brand = DeviceInfoMonitor.getBrand()

        // Device gate. A device reporting manufacturer "HUAWEI" and brand "HONOR" fails "huawei"
        // and passes "honor", because the Honor brand excludes it from Huawei. "meldatia",
        // "notification" and unknown names always pass this gate.
        val ok = when (target) {
            "huawei" -> manufacturer.equals("huawei", ignoreCase = true) && !brand.equals("honor", ignoreCase = true)
            "honor" -> manufacturer.equals("honor", ignoreCase = true) || brand.equals("honor", ignoreCase = true)
            "oppo" -> BadgeHelper.isOppoDevice(manufacturer, brand)
            "vivo" -> manufacturer.equals("vivo", ignoreCase = true) || brand.equals("vivo", ignoreCase = true) || brand.equals("iqoo", ignoreCase = true)
            "meldatia" -> true
            else -> true
        }
        if (!ok) return "skipped: not a $target device (${DeviceInfoMonitor.getManufacturer()} / ${DeviceInfoMonitor.getBrand()})"

        return when (target) {
            "huawei" -> {
                val manufacturer1 = DeviceInfoMonitor.getManufacturer()
                val brand1 = DeviceInfoMonitor.getBrand()
                if (!(manufacturer1.equals("huawei", ignoreCase = true) && !brand1.equals("honor", ignoreCase = true))) "skipped: not a huawei device (${DeviceInfoMonitor.getManufacturer()} / ${DeviceInfoMonitor.getBrand()})"
                else {
                    val appContext = context.applicationContext
                    val c = if (count < 0) 0 else count
                    // Storing the clamped count lets BadgeLifecycleCallbacks re-apply it the next
                    // time an activity starts from zero started activities. The callbacks are
                    // registered at most once.
                    HuaweiLauncherBadge.pendingCount = c
                    HuaweiLauncherBadge.registerLifecycle(appContext)
                    try {
                        // Blocks this worker for at most 5 seconds while it waits on the Huawei
                        // executor. A timeout does not cancel the submitted work, so it can still
                        // finish later.
                        HuaweiLauncherBadge.workerExecutor.value.submit(BadgeCallable(appContext, c, 1)).get(5, TimeUnit.SECONDS)
                    } catch (_: TimeoutException) {
                        "timeout after 5s"
                    }
                }
            }
            "honor" -> {
                val manufacturer1 = DeviceInfoMonitor.getManufacturer()
                val brand1 = DeviceInfoMonitor.getBrand()
                if (!(manufacturer1.equals("honor", ignoreCase = true) || brand1.equals("honor", ignoreCase = true))) "skipped: not a honor device (${DeviceInfoMonitor.getManufacturer()} / ${DeviceInfoMonitor.getBrand()})"
                else {
                    val appContext = context.applicationContext
                    val c = if (count < 0) 0 else count
                    HonorLauncherBadge.pendingCount = c
                    HonorLauncherBadge.registerLifecycle(appContext)
                    try {
                        // Same pattern on the Honor executor. Here and for Huawei the count is
                        // clamped again; the oppo and vivo branches below pass count as received.
                        HonorLauncherBadge.workerExecutor.value.submit(BadgeCallable(appContext, c, 0)).get(5, TimeUnit.SECONDS)
                    } catch (_: TimeoutException) {
                        "timeout after 5s"
                    }
                }
            }
            "oppo" -> {
                if (!BadgeHelper.isOppoDevice(DeviceInfoMonitor.getManufacturer(), DeviceInfoMonitor.getBrand())) "skipped: not a oppo device (${DeviceInfoMonitor.getManufacturer()} / ${DeviceInfoMonitor.getBrand()})"
                else {
                    val appContext = context.applicationContext
                    try {
                        BadgeHelper.lazyValue.value.submit(BadgeCallable(appContext, count, 2)).get(5, TimeUnit.SECONDS)
                    } catch (_: TimeoutException) {
                        "timeout after 5s"
                    }
                }
            }
            "vivo" -> {
                val manufacturer1 = DeviceInfoMonitor.getManufacturer()
                val brand1 = DeviceInfoMonitor.getBrand()
                if (!(manufacturer1.equals("vivo", ignoreCase = true) || brand1.equals("vivo", ignoreCase = true) || brand1.equals("iqoo", ignoreCase = true))) "skipped: not a vivo device (${DeviceInfoMonitor.getManufacturer()} / ${DeviceInfoMonitor.getBrand()})"
                else {
                    val appContext = context.applicationContext
                    try {
                        VivoLauncherBadge.lazyValue.value.submit(BadgeCallable(appContext, count, 3)).get(5, TimeUnit.SECONDS)
                    } catch (_: TimeoutException) {
                        "timeout after 5s"
                    }
                }
            }
            "meldatia" -> {
                // Unlike the call in scheduleTargets, an exception here is not caught locally.
                PushController.setBadgeCount(count)
                "baseline=$count, applied by MeldaTia when app goes background"
            }
            "notification" -> {
                val shown = notificationShown
                val notificationManager = NotificationManagerCompat.from(context)
                // A count of 0 removes the notification posted under id 765294 with a null tag
                // instead of posting one with number 0.
                if (count == 0) {
                    shown.set(false)
                    notificationManager.cancel(null, 765294)
                    "notification cancelled"
                } else if (!notificationManager.areNotificationsEnabled()) {
                    "notifications disabled for this app"
                } else {
                    // On API 26 and later, a channel is created, configured and registered with
                    // the system before the post.
                    if (Build.VERSION.SDK_INT >= 26) {
                        com.facebook.react.uimanager.drawable.a_2.z()
                        val channel = ChannelFactory.create()
                        ChannelFactory.configure(channel)
                        context.getSystemService(NotificationManager::class.java)?.createNotificationChannel(channel)
                    }
                    val notification = NotificationCompat.Builder(context, "callenia_badge_debug")
                        .apply {
                            setSmallIcon(context.applicationInfo.icon)
                            setContentTitle("Badge debug")
                            setContentText("number=$count")
                            setNumber(count)
                            // Priority 1 is NotificationCompat.PRIORITY_HIGH, and setSilent keeps
                            // the post from making sound or vibrating.
                            setPriority(1)
                            setSilent(true)
                        }
                        .build()
                    // Xiaomi devices expose the badge count through a hidden extraNotification object.
                    val miuiSet = try {
                        // Any reflection failure, such as a missing field, a missing method or a
                        // failed invoke, falls into the catch and reports false. A null field
                        // value also reports false, without an error.
                        val ext = notification.javaClass.getDeclaredField("extraNotification").get(notification)
                        if (ext != null) {
                            val method = ext.javaClass.getDeclaredMethod("setMessageCount", Int::class.javaPrimitiveType)
                            if (method != null) {
                                method.invoke(ext, count)
                            }
                        }
                        ext != null
                    } catch (_: Throwable) {
                        false
                    }
                    // Reusing the same id means each post replaces the previous debug notification
                    // rather than adding another.
                    notificationManager.notify(765294, notification)
                    shown.set(true)
                    // Example: count 5 on a device where the reflection succeeded returns "posted
                    // number=5 (+MIUI messageCount)".
                    if (miuiSet) "posted number=$count (+MIUI messageCount)" else "posted number=$count"
                }
            }
            else -> "unknown target"
        }
    }
}
