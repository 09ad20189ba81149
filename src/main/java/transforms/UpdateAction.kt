package transforms

import coroutine.TaskContinuation
import functions.Transform

/** An update of stored data: runs the given transform on the current value. */
class UpdateAction(@JvmField val transform: Transform, @JvmField val extra: Any?, @JvmField val kind: Int) : Transform {
    override fun apply(value: Any?, continuation: TaskContinuation): Any? = transform.apply(value, continuation)
}
