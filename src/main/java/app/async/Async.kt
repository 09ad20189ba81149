package app.async

import java.util.concurrent.CancellationException

object Async {
    /** Cancels the task, if there is one (DispatchTask kind 26). */
    @JvmStatic
    fun cancel(task: CancelableTask?, cause: CancellationException?) {
        task?.cancel(cause)
    }
}
