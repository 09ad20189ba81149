package app.garlaria

import android.util.Log
import com.tencent.raft.standard.task.IRTask
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Kind 1: the config client's IRTask: every task runs on one worker pool; a task's failure is
 * logged and does not reach the pool.
 */
class GarlaRiaHelper(@JvmField val kind: Int) : IRTask {
    override fun startTask(taskType: IRTask.TaskType, task: IRTask.Task) {
        pool.execute {
            try {
                task.run()
            } catch (t: Throwable) {
                Log.e("GarlaRia", "task ${task.name} failed", t)
            }
        }
    }

    companion object {
        private val pool: ExecutorService by lazy {
            Executors.newFixedThreadPool(2) { r -> Thread(r, "garlaria-task").apply { isDaemon = true } }
        }
    }
}
