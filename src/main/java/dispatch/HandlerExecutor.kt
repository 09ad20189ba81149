package dispatch

import android.os.Handler
import androidx.media3.common.util.HandlerWrapper
import java.util.concurrent.Executor

/** Runs tasks on a handler (an android Handler, or media3's HandlerWrapper). */
class HandlerExecutor(val handler: Any, val kind: Int) : Executor {
    override fun execute(command: Runnable) {
        when (handler) {
            is Handler -> handler.post(command)
            is HandlerWrapper -> handler.post(command)
            else -> command.run()
        }
    }
}
