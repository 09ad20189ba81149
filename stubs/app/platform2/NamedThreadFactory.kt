// Stand-in for Fresco's thread factory of its default executors (Fresco is not in the build), under
// the name the tree gives it: threads named "<prefix>-<n>" for ErrorReporter kind 0's pools.
package app.platform2

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

class NamedThreadFactory(val prefix: String) : ThreadFactory {
    private val count = AtomicInteger(1)

    override fun newThread(runnable: Runnable): Thread = Thread(runnable, prefix + "-" + count.getAndIncrement())
}
