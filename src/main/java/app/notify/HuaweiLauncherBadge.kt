/*
 * Sends an app icon badge count to the Huawei launcher's content provider and keeps a pending
 * count for BadgeLifecycleCallbacks (mode 1) to re-apply when the app returns to the foreground.
 * registration happens once and only for an Application context. applyHuaweiBadge resolves the
 * launcher activity class, sends through sendHuaweiBadge and turns each outcome into a status
 * string.
 */
package app.notify

import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Bundle
import app.util3.OrientationUtils
import com.tencent.qmethod.pandoraex.monitor.InstalledAppListMonitor
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

internal object HuaweiLauncherBadge {
    private const val HUAWEI_BADGE_URI = "content://com.huawei.android.launcher.settings/badge/"
    private const val BADGE_METHOD = "change_badge"

    val workerExecutor = lazy {
        Executors.newSingleThreadExecutor { r -> Thread(r, "huawei-launcher-badge") }
    }
    private val registered = AtomicBoolean(false)
    /**
     * Null means nothing to re-apply; it is shared across threads, hence volatile.
     */
    @Volatile var pendingCount: Int? = null
    @Volatile private var lastResult: String? = null

    fun registerLifecycle(context: Context) {
        val app = context as? Application ?: return
        if (!registered.compareAndSet(false, true)) return
        app.registerActivityLifecycleCallbacks(BadgeLifecycleCallbacks(context, mode = 1))
    }

    fun applyHuaweiBadge(context: Context, count: Int): String {
        val intent = InstalledAppListMonitor.getLaunchIntentForPackage(context.packageManager, context.packageName)
        val launcherClass = intent?.component?.className
        val result = if (launcherClass.isNullOrEmpty()) {
            OrientationUtils.log("W", "HuaweiLauncherBadge", "launcher activity not found, badge skipped")
            // Returns early, so this outcome is logged on every call and never stored in
            // lastResult.
            return "launcher activity not found"
        } else {
            try {
                // An exception from the provider call becomes a "threw Type: message" result
                // instead of propagating.
                if (sendHuaweiBadge(context, launcherClass, count)) "ok" else "no badge provider on this launcher"
            } catch (throwable: Throwable) {
                "threw ${throwable.javaClass.simpleName}: ${throwable.message}"
            }
        }
        // Logs only when the outcome changes: two "ok" results in a row log once, at level I, and
        // anything else logs at level W.
        if (result != lastResult) {
            lastResult = result
            OrientationUtils.log(if (result == "ok") "I" else "W", "HuaweiLauncherBadge", "set count=$count -> $result")
        }
        return result
    }

    private fun sendHuaweiBadge(context: Context, launcherClass: String, count: Int): Boolean {
        // A null client means no provider for the URI, reported as false. The client is closed
        // even when call throws.
        val client = context.contentResolver.acquireUnstableContentProviderClient(Uri.parse(HUAWEI_BADGE_URI))
            ?: return false
        try {
            val bundle = Bundle().apply {
                putString("package", context.packageName)
                putString("class", launcherClass)
                putInt("badgenumber", count)
            }
            client.call(BADGE_METHOD, null, bundle)
            return true
        } finally {
            client.close()
        }
    }
}
