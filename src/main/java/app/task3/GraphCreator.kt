package app.task3

import kotlinx.coroutines.Job

/** Jobs still running for a graph; each removes itself under [lock] when done (ClosureDispatcher kind 3). */
class GraphCreator {
    @JvmField
    val lock = Any()

    @JvmField
    val continuations: MutableList<Job> = ArrayList()
}
