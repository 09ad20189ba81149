package app.task3

import kotlinx.coroutines.CoroutineScope

/**
 * Retries a capture session's request after a retryable camera failure (SettleLambda kind 0):
 * submits the default request again through the session's request control and waits for it.
 */
class RetryTask(
    @JvmField val holder: CaptureSessionHolder,
    @JvmField val control: RequestControl,
    @JvmField val listener: SessionListener?,
    @JvmField val reply: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        RequestControl.submitDefault(control, emptyMap<Any?, Any?>()).await()
    }
}
