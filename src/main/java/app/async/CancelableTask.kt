package app.async

import java.util.concurrent.CancellationException

/** A task that can be cancelled, with an optional cause. */
interface CancelableTask {
    fun cancel(cause: CancellationException?)
}
