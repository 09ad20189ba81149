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

    @JvmStatic
    fun runOnMain(task: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) task.run() else mainHandler.post(task)
    }
}
