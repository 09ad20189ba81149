package com.tencent.cylaza.protocol

import java.io.File

/**
 * What the host app hands the log-upload SDK: its log files for a time window, the public key its
 * log files are encrypted with, and the hooks for flushing, colour level and the SDK's own log.
 */
interface LoggerAdapter {
    fun flushLog()

    fun setColorLevel(level: Int)

    fun printDiagnoseLog(tag: String?, msg: String?, throwable: Throwable?)

    fun getLogFiles(startTs: Long, endTs: Long, flag: Boolean): List<File?>?

    fun getPubKey(): String?
}
