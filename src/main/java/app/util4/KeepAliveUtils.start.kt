// Start piece of KeepAliveUtils.kt: the members that the app start needs, while KeepAliveUtils.kt
// (a merged class whose other branches need files of other parts) is still left out. The same
// members stand in KeepAliveUtils.kt's companion; delete this piece when KeepAliveUtils.kt comes
// into the build.
package app.util4

import android.content.Context

abstract class KeepAliveUtils {
    companion object {
        @JvmStatic
        fun hasAgreedPrivacyConsent(ctx: Context): Boolean {
            val sp = ctx.getSharedPreferences("wb_privacy_consent", Context.MODE_PRIVATE)
            // A missing key reads as 0, so no stored agreement means not agreed.
            val agreedVersion = sp.getInt("agreed_version", 0)
            return agreedVersion >= 1 // 当前隐私政策版本为 1
        }

        /** Keep-alive works only where the system job scheduler is there to run its job. */
        @JvmStatic
        fun isSupported(ctx: Context): Boolean = ctx.getSystemService(Context.JOB_SCHEDULER_SERVICE) != null

        /** Keep-alive diagnostics are recorded only while keep-alive is switched on. */
        @JvmStatic
        fun shouldRecord(ctx: Context): Boolean =
            ctx.getSharedPreferences("wb_android_keep_alive", Context.MODE_PRIVATE).getBoolean("cfg_enabled", false)
    }
}
