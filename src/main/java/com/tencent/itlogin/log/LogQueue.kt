/*
 * Wraps a blocking queue shared with a dispatcher thread. put only enqueues, and nothing is
 * written until start runs the thread. write skips the queue and calls the dispatcher's writer
 * directly on an IO task, suspending until it returns.
 */
package com.tencent.itlogin.log

import com.tencent.itlogin.utils.runIO
import java.util.concurrent.LinkedBlockingQueue
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class LogQueue {
    private val queue = LinkedBlockingQueue<StringBuilder>()
    val dispatcher = LogWriterDispatcher(queue)

    fun put(log: StringBuilder) {
        queue.add(log)
    }

    fun start() {
        dispatcher.start()
    }

    fun stop() {
        dispatcher.interrupt()
    }

    suspend fun write(log: StringBuilder) {
        suspendCoroutine { cont ->
            runIO {
                dispatcher.logWriter.write(log)
                cont.resume(Unit)
            }
        }
    }
}
