// Stand-in for the qmethod monitor SDK's scheduler (package scheduler, not served): runs tasks on
// the monitor's reporter thread (BackgroundTask and CacheWriteTask name it app.scheduling/scheduling.Scheduler).
package scheduler

import android.os.Handler
import com.tencent.qmethod.monitor.base.thread.ThreadManager

object Scheduler {
    private val handler = Handler(ThreadManager.REPORTER_LOOPER)

    @JvmStatic
    fun postDelayed(task: Runnable, delayMillis: Long): Boolean = handler.postDelayed(task, delayMillis)

    /** The names the request cache's flush (BackgroundTask kind 2, CacheWriteTask) calls it by. */
    @JvmStatic
    fun schedule(task: Runnable, delayMillis: Long): Boolean = postDelayed(task, delayMillis)

    @JvmStatic
    fun runDelayed(task: Runnable, delayMillis: Long): Boolean = postDelayed(task, delayMillis)
}
