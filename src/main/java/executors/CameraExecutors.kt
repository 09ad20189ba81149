/*
 * Executors for camera callbacks: one runs tasks inline on the calling thread, the other posts
 * them to the main looper.
 */
package executors

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

object CameraExecutors {
    @JvmStatic
    fun directExecutor(): Executor = Executor { it.run() }

    @JvmStatic
    fun mainThreadExecutor(): Executor {
        val handler = Handler(Looper.getMainLooper())
        return Executor { handler.post(it) }
    }
}
