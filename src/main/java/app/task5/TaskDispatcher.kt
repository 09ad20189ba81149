package app.task5

import android.os.Handler
import android.os.Looper
import app.core.Priority
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** Threads of the resource hub: a worker pool for its tasks and the main thread for its callbacks. */
object TaskDispatcher {
    @JvmField
    val executor: ExecutorService = Executors.newCachedThreadPool { r -> Thread(r, "galderel-task").apply { isDaemon = true } }

    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    /** Runs [task] on the worker pool; [name] and [priority] label it. */
    @JvmStatic
    fun startSimpleTask(name: String, priority: Priority, task: () -> Any?) {
        executor.execute { task() }
    }

    /** Runs a download [task] on the worker pool; [name] and [priority] label it. */
    @JvmStatic
    fun startNetworkTask(name: String, priority: Priority, task: () -> Any?) {
        executor.execute { task() }
    }

    /** The hub's requests carry an Int priority; it labels the task as [Priority] does. */
    @JvmStatic
    fun startNetworkTask(name: String, priority: Int, task: () -> Any?) {
        executor.execute { task() }
    }

    private val queues = HashMap<String, ArrayDeque<() -> Any?>>()

    /** Runs [task] on the worker pool after the tasks posted before it under the same [key], one at a time. */
    @JvmStatic
    fun post(name: String, key: String, task: () -> Any?) {
        synchronized(queues) {
            val queue = queues[key]
            if (queue != null) {
                queue.addLast(task)
                return
            }
            queues[key] = ArrayDeque()
        }
        runQueued(key, task)
    }

    private fun runQueued(key: String, task: () -> Any?): Unit = executor.execute {
        try {
            task()
        } finally {
            val next = synchronized(queues) {
                queues[key]?.removeFirstOrNull().also { if (it == null) queues.remove(key) }
            }
            if (next != null) runQueued(key, next)
        }
    }

    @JvmStatic
    fun runOnMain(task: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) task.run() else mainHandler.post(task)
    }
}
