/*
 * Passes a finished future's outcome to a Guava FutureCallback, calling exactly one of its
 * methods.
 */
package futureutils

import com.google.common.util.concurrent.FutureCallback
import com.google.common.util.concurrent.Futures
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future

/** Hands a finished future's value (or failure) to its callback. */
class CallbackListener(val kind: Int, private val future: Future<*>, private val callback: FutureCallback<Any?>) : Runnable {
    override fun run() {
        val value = try {
            // A future that is not yet done throws IllegalStateException, and a cancelled one
            // throws CancellationException. Both reach the RuntimeException branch and become
            // onFailure.
            Futures.getDone(future)
        } catch (e: ExecutionException) {
            // Unwraps the exception so the callback gets the task's own error.
            callback.onFailure(e.cause ?: e)
            return
        } catch (e: RuntimeException) {
            callback.onFailure(e)
            return
        }
        callback.onSuccess(value)
    }
}
