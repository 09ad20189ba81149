package app.notify

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import app.util3.OrientationUtils

/**
 * Holds the last badge status so only a change of outcome reaches the push-log feed; a repeated
 * status is returned without dispatch.
 */
internal object BadgeHelper {
    // Last dispatched result; dispatch only on change so repeated calls don't spam the log.
    @Volatile private var lastResult: String? = null

    // Whether this device is OPPO / OnePlus / realme, evaluated once.
    val isOppoDevice by lazy {
        // Lowercased before matching because isOppoFamily compares against lowercase prefixes
        // only.
        isOppoFamily(Build.BRAND.lowercase(), Build.MANUFACTURER.lowercase())
    }

    /** One worker serialises the Oplus provider calls; created on first use. */
    val lazyValue = lazy { java.util.concurrent.Executors.newSingleThreadExecutor { r -> Thread(r, "oplus-launcher-badge") } }

    /** Whether [manufacturer]/[brand] name an OPPO / OnePlus / realme device. */
    fun isOppoDevice(manufacturer: String?, brand: String?): Boolean =
        isOppoFamily(brand.orEmpty().lowercase(), manufacturer.orEmpty().lowercase())

    /**
     * Sets the Oppo/Oplus launcher numeric badge through the com.android.badge provider's
     * "setAppBadgeCount" call with "app_badge_count". Returns a short status; a changed status is
     * also dispatched to the push-log feed.
     */
    fun setOplusBadgeCount(context: Context, count: Int): String {
        Log.d("OppoLauncherBadge", "set oplus badge count:$count")
        val result = try {
            val provider = context.contentResolver
                .acquireUnstableContentProviderClient(Uri.parse("content://com.android.badge/badge"))
            // null = no provider client; true/false = whether the call returned a Bundle.
            val acquired: Boolean? = provider?.let {
                try {
                    val extra = Bundle().apply { putInt("app_badge_count", count) }
                    // Only a non-null Bundle counts as applied; the Bundle's contents are not
                    // inspected.
                    it.call("setAppBadgeCount", null, extra) != null
                } finally {
                    it.close()
                }
            }
            when (acquired) {
                null -> "badge provider not found (ColorOS < 16)"
                false -> "result null, not applied (check 桌面图标角标 switch / OPPO 角标权益)"
                true -> "ok"
            }
        } catch (t: Throwable) {
            Log.e("OppoLauncherBadge", "set oplus badge count failed $t")
            "threw ${t.javaClass.simpleName}: ${t.message}"
        }
        // Failures dispatch as "W", and the first call always dispatches because lastResult starts
        // null.
        if (result != lastResult) {
            lastResult = result
            val level = if (result == "ok") "I" else "W"
            val message = "set oplus badge count:$count -> $result"
            OrientationUtils.log(level, "OppoLauncherBadge", message)
        }
        return result
    }

    /** True when the brand or manufacturer starts with oppo, oneplus or realme. */
    fun isOppoFamily(brand: String, manufacturer: String): Boolean =
        listOf(brand, manufacturer).any {
            // Prefix match, so "oneplus" and "oppo" also match longer names that begin with them.
            it.startsWith("oppo") || it.startsWith("oneplus") || it.startsWith("realme")
        }
}
