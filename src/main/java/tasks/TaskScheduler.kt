package tasks

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

/** The scheduler on which timed work runs. */
class TaskScheduler(@JvmField val executor: ScheduledExecutorService) {
    companion object {
        @JvmField
        val DEFAULT = TaskScheduler(Executors.newSingleThreadScheduledExecutor())
    }
}
