/*
 * Appends log text to log.txt in the log directory. Once that file exceeds the size limit, old
 * files are pruned, log.txt is renamed with a timestamp and a fresh log.txt is started. write
 * catches every exception, so a failed write only prints a stack trace.
 */
package com.tencent.itlogin.log

import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

class LogWriterImpl : LogWriter {
    /**
     * 1 MiB, checked before appending, so log.txt can exceed it by one entry.
     */
    private val fileSize = 1024 * 1024
    private val maxFileCount = 10

    // Deletes the oldest files beyond maxFileCount.
    private fun rotatingFile() {
        val dir = File(Log.dirPath)
        if (!dir.exists()) {
            dir.mkdirs()
        }

        val array = dir.listFiles() ?: return
        if (array.isEmpty()) {
            return
        }

        // The count includes log.txt itself. For example, 12 files against a maximum of 10 gives
        // sub 2, so the two least recently modified files are deleted.
        val sub = array.size - maxFileCount
        if (sub > 0) {
            array.sortedBy { it.lastModified() }.take(sub).forEach { it.delete() }
        }
    }

    private fun writeToFile(log: StringBuilder) {
        val dir = File(Log.dirPath)
        if (!dir.exists()) {
            dir.mkdirs()
        }

        var logFile = File(dir, "log.txt")
        if (!logFile.exists()) {
            logFile.createNewFile()
        }

        if (logFile.length() > fileSize) {
            rotatingFile()
            val formatter = SimpleDateFormat("yyyy_MM_ddHH_mm_ss", Locale.getDefault())
            val logFileRoll =
                File(dir, "log_${formatter.format(System.currentTimeMillis())}.txt")
            // Timestamp has one-second resolution.
            logFile.renameTo(logFileRoll)

            logFile = File(dir, "log.txt")
            // The rename moved the old contents away, so an empty log.txt receives this entry.
            logFile.createNewFile()
        }

        logFile.appendText(log.toString())
    }

    override fun write(log: StringBuilder) {
        try {
            writeToFile(log)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
