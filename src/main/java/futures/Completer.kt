package futures

import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture

/** Completes the future handed out for a scheduled task. */
class Completer(val future: ListenableFuture<*>?) {
    @Suppress("UNCHECKED_CAST")
    fun set(value: Any?): Boolean = (future as? SettableFuture<Any?>)?.set(value) ?: false

    fun setException(error: Throwable): Boolean = (future as? SettableFuture<*>)?.setException(error) ?: false
}
