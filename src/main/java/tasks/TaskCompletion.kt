package tasks

/**
 * The outcome of a task, set once under [lock] (ConfigSnapshot kind 19 holds it): completed, with
 * the error if it failed; the listeners run when it completes.
 */
class TaskCompletion {
    @JvmField val lock = Any()
    @JvmField var completed = false
    @JvmField var error: Exception? = null
    @JvmField val listeners = ArrayList<Runnable>()

    fun notifyListeners() {
        val toRun = synchronized(lock) { ArrayList(listeners).also { listeners.clear() } }
        toRun.forEach { it.run() }
    }
}
