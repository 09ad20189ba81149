/*
 * Runs a background thread that takes each buffered log from the shared queue in order and passes
 * it to a LogWriter, blocking while the queue is empty and stopping on interrupt.
 */
package com.tencent.itlogin.log

import java.util.concurrent.LinkedBlockingQueue

class LogWriterDispatcher(private val queue: LinkedBlockingQueue<StringBuilder>) : Thread() {
    private var isRunning: Boolean = true

    override fun run() {
        while (isRunning) {
            val log = try {
                queue.take()
            } catch (e: InterruptedException) {
                return
            }
            logWriter.write(log)
        }
    }

    val logWriter: LogWriter = LogWriterImpl()
}
