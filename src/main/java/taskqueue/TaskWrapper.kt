package taskqueue

/** A task put straight into a worker's queue; runs [task] ([kind] 0: as it is). */
class TaskWrapper(@JvmField val task: Runnable, @JvmField val kind: Int) : Runnable {
    override fun run() {
        task.run()
    }
}
