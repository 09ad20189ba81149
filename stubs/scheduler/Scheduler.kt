// Stand-in for the qmethod monitor SDK's scheduler (package scheduler, not served): runs tasks on
// the monitor's reporter thread.
package scheduler

import android.os.Handler
import com.tencent.qmethod.monitor.base.thread.ThreadManager

object Scheduler {
    private val handler = Handler(ThreadManager.REPORTER_LOOPER)

    @JvmStatic
    fun postDelayed(task: Runnable, delayMillis: Long): Boolean = handler.postDelayed(task, delayMillis)
}
