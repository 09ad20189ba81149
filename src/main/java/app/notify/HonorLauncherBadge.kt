/*
 * Sends an app icon badge count to the Honor launcher's content provider, falling back to the
 * Huawei provider. It also keeps a pending count that BadgeLifecycleCallbacks re-applies when the
 * app returns to the foreground. registerLifecycle needs an Application context and installs
 * callbacks at most once. applyHonorBadge resolves the launcher activity, tries sendHonorBadge for
 * each provider in turn and logs only when the outcome changes.
 */
package app.notify

import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Bundle
import app.util3.OrientationUtils
import com.tencent.qmethod.pandoraex.monitor.InstalledAppListMonitor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

internal object HonorLauncherBadge {
    private const val HONOR_BADGE_URI = "content://com.hihonor.android.launcher.settings/badge/"

    /**
     * One thread, so badge updates run in the order they are submitted.
     */
    val workerExecutor: Lazy<ExecutorService> = lazy {
        Executors.newSingleThreadExecutor { r -> Thread(r, "honor-launcher-badge") }
    }
    private val registered = AtomicBoolean(false)
    /**
     * Null means there is nothing to re-apply. runTarget writes it, scheduleTargets clears it and
     * the lifecycle path reads it, so it is volatile.
     */
    @Volatile var pendingCount: Int? = null
    @Volatile private var lastResult: String? = null

    fun registerLifecycle(context: Context) {
        // A non-Application context returns before the flag is set, so a later call can still
        // register.
        val application = context as? Application ?: return
        if (!registered.compareAndSet(false, true)) return
        application.registerActivityLifecycleCallbacks(
            BadgeLifecycleCallbacks(context, mode = 0),
        )
    }

    // Tries the Honor launcher provider first, then falls back to the Huawei one.
    fun applyHonorBadge(context: Context, count: Int): String {
        val intent = InstalledAppListMonitor.getLaunchIntentForPackage(context.packageManager, context.packageName)
        val launcherClass = intent?.component?.className
        val result: String
        // Nothing is sent when the app has no launch intent or the intent has no component class.
        // This outcome is logged every time and never stored in lastResult.
        if (launcherClass.isNullOrEmpty()) {
            result = "launcher activity not found"
            OrientationUtils.log("W", "HonorLauncherBadge", "launcher activity not found, badge skipped")
        } else {
            result = try {
                when {
                    // Example: if the hihonor provider is absent, sendHonorBadge returns false and
                    // the Huawei URI is tried next. If both are absent, the result is "no badge
                    // provider on this launcher".
                    sendHonorBadge(context, HONOR_BADGE_URI, launcherClass, count) -> "ok via hihonor launcher"
                    sendHonorBadge(context, "content://com.huawei.android.launcher.settings/badge/", launcherClass, count) -> "ok via huawei launcher"
                    else -> "no badge provider on this launcher"
                }
            } catch (t: Throwable) {
                "threw ${t.javaClass.simpleName}: ${t.message}"
            }
            // only log when the result changes
            if (result != lastResult) {
                lastResult = result
                val lvl = if (result.startsWith("ok")) "I" else "W"
                OrientationUtils.log(lvl, "HonorLauncherBadge", "set count=$count -> $result")
            }
        }
        return result
    }

    private fun sendHonorBadge(context: Context, uri: String, launcherClass: String, count: Int): Boolean {
        // A null client means no provider exists for that URI, which is reported as false. An
        // exception from call still closes the client and then propagates to applyHonorBadge.
        val client = context.contentResolver.acquireUnstableContentProviderClient(Uri.parse(uri))
            ?: return false
        return try {
            client.call(
                "change_badge",
                null,
                Bundle().apply {
                    putString("package", context.packageName)
                    putString("class", launcherClass)
                    putInt("badgenumber", count)
                },
            )
            true
        } finally {
            client.close()
        }
    }
}
