/*
 * Records the process entering background as an anchor. It reads the current PSS and publishes it
 * to ProcessDiagnostics.bgEnterPssKb. It then stores the pid, wall time and PSS under
 * diag_bg_enter_* keys, which ProcessDiagnostics.consumeLastBgKill matches against exits and
 * ForegroundRecorder clears. Any failure is logged and swallowed.
 */
package app.keepalive

import android.content.Context
import android.os.Debug
import keepalive.compat.Logger2

class BackgroundAnchorSaver(
    private val context: Context,
    private val wallMs: Long,
    private val pid: Int,
) : Runnable {
    override fun run() {
        // 记录进后台锚点：pid、墙钟时间与当前 PSS
        try {
            val pssKb = Debug.getPss().also {
                ProcessDiagnostics.bgEnterPssKb = it
            }
            (context.applicationContext ?: context)
                .getSharedPreferences("wb_android_keep_alive", Context.MODE_PRIVATE)
                .edit()
                .putInt("diag_bg_enter_pid", pid)
                .putLong("diag_bg_enter_wall_ms", wallMs)
                .putLong("diag_bg_enter_pss_kb", pssKb)
                .apply()
        } catch (error: Throwable) {
            Logger2.error("save background anchor failed", error)
        }
    }
}
