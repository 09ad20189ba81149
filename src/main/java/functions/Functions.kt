package functions

import coroutine.TaskContinuation

/** Produces a value on demand. */
typealias Producer = () -> Any?

/** Turns a stored value into the new one (may suspend through the continuation). */
fun interface Transform {
    fun apply(value: Any?, continuation: TaskContinuation): Any?
}
