/*
 * Persists keep-alive settings into the same preferences file that holds the diag_* diagnostic
 * keys, using cfg_* keys so the two sets never collide.
 */
package app.keepalive

import android.content.Context
import android.content.SharedPreferences
import keepalive.compat.Logger2

/**
 * 保活配置的 SharedPreferences 存取。
 */
internal object KeepAliveConfigStore {
    @JvmStatic
    fun getPrefs(context: Context): SharedPreferences =
        (context.applicationContext ?: context).getSharedPreferences(
            "wb_android_keep_alive",
            Context.MODE_PRIVATE,
        )

    /**
     * The interval goes through Logger2.coerceInt with 15 and 180 before it is stored. apply()
     * updates the in-memory preferences at once and writes to disk asynchronously, so a read
     * through getPrefs right afterwards already sees the new values.
     */
    fun saveSettings(context: Context, settings: KeepAliveSettings) {
        getPrefs(context).edit()
            .putBoolean("cfg_enabled", settings.enabled)
            .putBoolean("cfg_job_enabled", settings.jobSchedulerEnabled)
            .putBoolean("cfg_receiver_enabled", settings.receiverEnabled)
            .putInt(
                "cfg_job_interval_minutes",
                Logger2.coerceInt(
                    settings.jobIntervalMinutes,
                    15,
                    180,
                ),
            )
            .apply()
    }
}
