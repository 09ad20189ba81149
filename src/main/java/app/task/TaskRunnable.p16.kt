// Piece of TaskRunnable.kt (kind 2, running a task of the resource hub's default task executor,
// for pool/ContentRangeParser) while TaskRunnable.kt (a merged class whose other kinds need files
// of other parts) is still left out. Delete this piece when TaskRunnable.kt comes into the build
// (its kind-2 branch is the same).
package app.task

import app.resource.ResLogger
import com.tencent.raft.standard.task.IRTask

class TaskRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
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
        }
    }
}
