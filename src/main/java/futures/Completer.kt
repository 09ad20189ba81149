package futures

import com.google.common.util.concurrent.ListenableFuture

/** Completes the future handed out for a scheduled task. */
class Completer(val future: ListenableFuture<*>?) {
    val completions = ArrayList<Any?>()

    fun set(value: Any?): Boolean {
        completions.add(value)
        return true
    }
}
