/*
 * Runs when the app returns to foreground and drops the diag_bg_enter_* anchor that
 * BackgroundAnchorSaver wrote. After that, ProcessDiagnostics.consumeLastBgKill can no longer pair
 * a later exit with this background stint. It then logs how long the process stayed alive in
 * background and its PSS at entry.
 */
package app.keepalive

import android.content.Context
import android.os.SystemClock
import keepalive.compat.Logger2

class ForegroundRecorder(
    private val context: Context,
    private val enterElapsedRealtimeMs: Long,
    private val enterPssKb: Long,
) : Runnable {
    override fun run() {
        try {
            // 回到前台：清除进后台锚点，并记录本次后台存活时长
            val sp = (context.applicationContext ?: context).getSharedPreferences("wb_android_keep_alive", Context.MODE_PRIVATE)
            sp.edit()
                .remove("diag_bg_enter_pid")
                .remove("diag_bg_enter_wall_ms")
                .remove("diag_bg_enter_pss_kb")
                .apply()
            // Clamped at zero, so an enter time of 8,000 with a current time of 5,000 gives 0
            // rather than -3,000.
            val survivalMs = (SystemClock.elapsedRealtime() - enterElapsedRealtimeMs).coerceAtLeast(0L)
            Logger2.debug(
                "[BgSurvived] durationMs=$survivalMs enterPssMb=${enterPssKb / 1024}",
            )
        } catch (error: Throwable) {
            Logger2.error("onAppForeground record failed", error)
        }
    }
}
