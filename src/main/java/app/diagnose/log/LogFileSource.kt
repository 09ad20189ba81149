package app.diagnose.log

import java.io.File

/** A source of log files whose lifetime overlaps a window of seconds. */
interface LogFileSource {
    fun getLogFiles(startTimeStr: Long, endTimeStr: Long): List<File>

    fun toInstant(): keepalive.KeepAlivePrefs
}
