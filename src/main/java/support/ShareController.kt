package support

import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * One worker thread that runs the one-tap share work in order. Its queue is a deque, so urgent work
 * (the service connection) can be put ahead of what is waiting ([taskQueue].offerFirst).
 */
class ShareController(@JvmField val kind: Int) {
    @JvmField val taskQueue = LinkedBlockingDeque<Runnable>()

    @JvmField val executor: ExecutorService = ThreadPoolExecutor(
        1, 1, 0L, TimeUnit.MILLISECONDS, taskQueue,
        ThreadFactory { r ->
            Thread(r, "ObneNo-Worker-$kind").also { it.isDaemon = true }
        },
    )

    /** Queues [task] at the end; nothing runs once the executor is shut down. */
    fun post(task: Runnable) {
        if (!executor.isShutdown) executor.execute(task)
    }

    /** MainActivity's name for [post]. */
    fun enqueue(task: Runnable) = post(task)
}
