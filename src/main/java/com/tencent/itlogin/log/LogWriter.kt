package com.tencent.itlogin.log

/** Writes a block of log lines to the SDK's log files. */
interface LogWriter {
    fun write(log: StringBuilder)
}
