/*
 * Reports the app's past process exits (Android 11 and later) as log lines. It asks
 * ActivityManager for the package's exit history and keeps only entries newer than a timestamp
 * saved in SharedPreferences. Each remaining entry goes to a caller-supplied logger as one summary
 * line, with the saved session fingerprint appended. An ANR exit also gets its main-thread stack
 * pulled from the attached trace and logged as a second line. The highest timestamp seen is
 * written back only after the loop ends, so each exit is reported once across calls.
 */
package app.xlog

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.Context
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/// Android 11+ 的进程退出原因查询.
/// 在 XLog open 时被调用, 把过去的 process exit 信息写入日志.
object ExitInfoReporter {
    val mainThreadNames: List<String> = listOf("\"main\"", "\"1.ui\"")

    /// 读取上次上报之后的 exit reason, 转换成可读文本交给 [logger].
    /// 上次上报的时间戳保存在 last_reported_ts, 避免每次启动重复报老事件.
    @Throws(IOException::class)
    fun reportExitInfo(
        context: Context, logger: (Int, String, String) -> Unit,
    ) {
        // 走 SharedPreferences 保留"上次已上报的最大 timestamp", 下次启动只看 timestamp 大于它的.
        val am = context.getSystemService("activity") as? ActivityManager ?: return
        val prefs = context.getSharedPreferences("callenia_xlog_exit_info", Context.MODE_PRIVATE)
        val lastReportedTs = prefs.getLong("last_reported_ts", 0L)
        // pid=0, maxNum=0: 拿全部历史.
        val all: List<ApplicationExitInfo> = am.getHistoricalProcessExitReasons(context.packageName, 0, 0)
        // The comparison is strictly greater, so the entry whose timestamp was saved last time is
        // skipped. With no saved value, the default 0 lets every entry through.
        val newer = all.filter { it.timestamp > lastReportedTs }
        if (newer.isEmpty()) return
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS Z", Locale.US)
        // Tracks the largest timestamp seen. If anything throws before the final write, the saved
        // value stays as it was and the same entries are reported again on the next call.
        var newMaxTs = lastReportedTs
        for (ex in newer) {
            if (ex.timestamp > newMaxTs) newMaxTs = ex.timestamp
            val descRaw = ex.description ?: "-"
            val desc = descRaw.take(300)
            val fpRaw = prefs.getString("session_fingerprint", null)
            // A null or blank fingerprint is replaced by a row of unknown placeholders, so every
            // summary ends in the same key=value fields.
            val fp = when {
                fpRaw == null -> "msgCount=unknown warmReady=unknown maxScrollExtentBucket=unknown seq=unknown env=unknown"
                fpRaw.isBlank() -> "msgCount=unknown warmReady=unknown maxScrollExtentBucket=unknown seq=unknown env=unknown"
                else -> fpRaw
            }
            // 用户主动 / 自身退出 / 升级记级别 2, 其余记级别 3.
            val isUserReason = ex.reason == ApplicationExitInfo.REASON_USER_REQUESTED ||
                ex.reason == ApplicationExitInfo.REASON_USER_STOPPED ||
                ex.reason == ApplicationExitInfo.REASON_EXIT_SELF ||
                ex.reason == ApplicationExitInfo.REASON_PACKAGE_UPDATED
            // Exits the user or the app itself caused get level 2 and everything else gets 3. The
            // plugin's logger turns 3 and above into logcat warnings when xlog is not open.
            val reasonLevel = when {
                isUserReason -> 2
                else -> 3
            }
            // The platform reports pss and rss in kilobytes, so dividing by 1024 gives whole
            // megabytes; for example, 153600 kB is logged as 150.
            logger.invoke(
                reasonLevel, "ExitInfo",
                "[ExitInfo] reason=" + reasonName(ex.reason) +
                    " status=" + ex.status +
                    " importance=" + ex.importance +
                    " pssMb=" + (ex.pss / 1024) +
                    " rssMb=" + (ex.rss / 1024) +
                    " at=" + sdf.format(Date(ex.timestamp)) +
                    " pid=" + ex.pid +
                    " process=" + ex.processName +
                    " desc=" + desc +
                    " " + fp,
            )
            // 仅 ANR 尝试读 trace, 只截取主线程附近的栈.
            if (ex.reason == ApplicationExitInfo.REASON_ANR) {
                val traceStream = ex.traceInputStream
                val traceText = if (traceStream != null) {
                    val sb = StringBuilder()
                    BufferedReader(InputStreamReader(traceStream)).use { reader ->
                        // charsRead 限制总读取量; linesLeft 为命中主线程后还要收集的行数.
                        var charsRead = 0
                        var linesLeft = 0
                        while (true) {
                            val line = reader.readLine() ?: break
                            // Each line counts its length plus one for the dropped newline.
                            // Reading stops once that total passes 256 KiB or the collected text
                            // passes 12000 characters.
                            charsRead += line.length + 1
                            if (charsRead > 256 * 1024 || sb.length > 12000) break
                            // Lines starting with a quoted name from mainThreadNames are thread
                            // headers. A header starts a block only when none is in progress, and
                            // it is the first of the block's 40 lines, so a long stack yields the
                            // header plus 39 frames.
                            if (linesLeft == 0 && mainThreadNames.any { line.startsWith(it) }) {
                                linesLeft = 40
                            }
                            if (linesLeft > 0) {
                                // A blank line ends a thread block early. Its newline separates
                                // the block from any later matching block.
                                if (line.isBlank()) {
                                    sb.append('\n')
                                    linesLeft = 0
                                } else {
                                    sb.append(line.take(200)).append('\n')
                                    linesLeft--
                                }
                            }
                        }
                    }
                    // The size check runs before appending, so the buffer can overshoot 12000 by
                    // one line; the final take trims it back. An all-whitespace result becomes
                    // null, so no trace line is logged.
                    sb.toString().trim().ifEmpty { null }?.take(12000)
                } else {
                    null
                }
                if (traceText != null) {
                    logger.invoke(3, "ExitInfo", "[ExitInfo.anrTrace] pid=${ex.pid}\n$traceText")
                }
            }
        }
        // 记住已上报, 下次不重复.
        prefs.edit().putLong("last_reported_ts", newMaxTs).apply()
    }

    /**
     * Maps the platform reason code to its constant name; any other value, such as 99, prints as
     * UNKNOWN(99).
     */
    private fun reasonName(reason: Int): String = when (reason) {
        ApplicationExitInfo.REASON_EXIT_SELF -> "EXIT_SELF"
        ApplicationExitInfo.REASON_SIGNALED -> "SIGNALED"
        ApplicationExitInfo.REASON_LOW_MEMORY -> "LOW_MEMORY"
        ApplicationExitInfo.REASON_CRASH -> "CRASH"
        ApplicationExitInfo.REASON_CRASH_NATIVE -> "CRASH_NATIVE"
        ApplicationExitInfo.REASON_ANR -> "ANR"
        ApplicationExitInfo.REASON_INITIALIZATION_FAILURE -> "INITIALIZATION_FAILURE"
        ApplicationExitInfo.REASON_PERMISSION_CHANGE -> "PERMISSION_CHANGE"
        ApplicationExitInfo.REASON_EXCESSIVE_RESOURCE_USAGE -> "EXCESSIVE_RESOURCE_USAGE"
        ApplicationExitInfo.REASON_USER_REQUESTED -> "USER_REQUESTED"
        ApplicationExitInfo.REASON_USER_STOPPED -> "USER_STOPPED"
        ApplicationExitInfo.REASON_DEPENDENCY_DIED -> "DEPENDENCY_DIED"
        ApplicationExitInfo.REASON_OTHER -> "OTHER"
        ApplicationExitInfo.REASON_FREEZER -> "FREEZER"
        ApplicationExitInfo.REASON_PACKAGE_UPDATED -> "PACKAGE_UPDATED"
        else -> "UNKNOWN($reason)"
    }

}
