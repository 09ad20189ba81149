package androidx.appcompat.app

import runtime.dispatch.DispatchTask
import java.util.ArrayDeque
import java.util.concurrent.Executor

/**
 * R8 name of a serial executor: tasks run one after another on [executor]; each one, when done,
 * starts the next through [a] (DispatchTask kind 22).
 */
class I_2(@JvmField val executor: Executor) : Executor {
    private val tasks = ArrayDeque<Runnable>()
    private var active: Runnable? = null

    @Synchronized
    override fun execute(command: Runnable) {
        tasks.add(DispatchTask(22, this, command))
        if (active == null) a()
    }

    /** Starts the next waiting task, if any. */
    @Synchronized
    fun a() {
        active = tasks.poll()
        active?.let { executor.execute(it) }
    }
}
