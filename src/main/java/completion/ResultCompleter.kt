package completion

import java.util.concurrent.CompletableFuture

/** Completes a future with a value or an exception; the first completion wins. */
class ResultCompleter {
    @JvmField
    val future = CompletableFuture<Any?>()

    fun set(value: Any?): Boolean = future.complete(value)

    fun setException(t: Throwable): Boolean = future.completeExceptionally(t)
}
