// Piece of TaskRunnable.kt (kind 6, running a lambda, for CompatUtils' user callbacks; kind 2, running a task of the resource hub's default task executor,
// for pool/ContentRangeParser; kind 10, app/memory/MemoryChecker's heap check) while TaskRunnable.kt
// (a merged class whose other kinds need files of other parts) is still left out. Delete this piece when TaskRunnable.kt comes into the build
// (its kind-2 and kind-10 branches are the same).
package app.task

import app.memory.MemoryChecker
import app.memory.MonitorLog
import app.resource.ResLogger
import com.tencent.raft.standard.task.IRTask
import kotlin.jvm.internal.Lambda

class TaskRunnable(val target: Any, val kind: Int) : Runnable {
    constructor(action: () -> Unit) : this(action as Any, 6)

    override fun run() {
        when (kind) {
            6 -> (target as () -> Unit).invoke()
            // Failures of the task are logged instead of propagated, so an error never escapes to
            // the executor thread.
            2 -> runCatching {
                (target as IRTask.Task).run()
            }.exceptionOrNull()
                ?.let {
                    ResLogger.error(
                        "GaldeRel_DefaultTaskExecutor",
                        "executeTask err",
                        it
                    )
                }
            10 -> {
                val checker = target as MemoryChecker
                // Refreshes at most once every 10 seconds; once disabled is set, it is never
                // recomputed here.
                synchronized(checker) {
                    try {
                        val now = System.currentTimeMillis()
                        if (!checker.disabled && now - checker.lastRefreshTime >= 10000L) {
                            // Disabled when used heap exceeds 85% of max heap; for a 256 MB max,
                            // more than about 217.6 MB in use.
                            checker.disabled = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory() >
                                    Runtime.getRuntime().maxMemory() * 0.85
                            checker.lastRefreshTime = now
                        }
                    } catch (t: Throwable) {
                        MonitorLog.error("MemoryChecker", "", t)
                    }
                }
            }
        }
    }
}
