package app.pridalio

import java.util.concurrent.atomic.AtomicInteger

/**
 * A gate that is released once its work has drained: [activeCount] running and [pendingCount]
 * queued items; ReleaseTask mode 0 sets [ready] when nothing runs and [done] and calls [finish]
 * once nothing is queued either; another mode hands code 2 to [dispatch].
 */
abstract class ReleaseGate {
    @JvmField val activeCount = AtomicInteger()
    @JvmField val pendingCount = AtomicInteger()
    @JvmField @Volatile var ready = false
    @JvmField @Volatile var done = false

    abstract fun finish()

    abstract fun dispatch(code: Int)
}
