package pool

import tasks.TaskScheduler

/** A pool whose idle entries are dropped on its scheduler. */
class TimedPool(@JvmField val scheduler: TaskScheduler)
