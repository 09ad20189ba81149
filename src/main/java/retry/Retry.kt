package retry

/** Limits of retrying: how many tries and the pause before the first retry, doubled each time. */
class RetryConfig(@JvmField val maxRetries: Int, @JvmField val initialDelayMs: Long) {
    companion object {
        @JvmField
        val DEFAULT = RetryConfig(3, 1000L)
    }
}

/** Told before each retry. */
fun interface RetryListener<T> {
    fun onRetry(attempt: Int, delayMs: Long, last: T?)
}

/** Makes retry policies. */
interface RetrySource {
    fun <T> createRetryPolicy(retryConfig: RetryConfig, listener: RetryListener<T>?): loading.RetryPolicy<T>

    fun createRetryPolicy(): loading.RetryPolicy<*>
}

/** Retries up to maxRetries times with a doubling pause. */
class DefaultRetryPolicy<T>(private val config: RetryConfig, private val listener: RetryListener<T>?) : loading.RetryPolicy<T> {
    override fun nextDelayMs(attempt: Int, last: T?): Long {
        if (attempt >= config.maxRetries) return -1L
        val delay = config.initialDelayMs shl attempt
        listener?.onRetry(attempt, delay, last)
        return delay
    }
}
