package scheduling

import android.os.Handler
import futures.Completer
import java.util.concurrent.atomic.AtomicReference

/** A task posted on a handler, whose completer is kept until it runs or is cancelled. */
class HandlerScheduledTask(val handler: Handler, val task: Runnable) {
    val completerRef = AtomicReference<Completer?>()

    fun cancel() {
        handler.removeCallbacks(task)
        completerRef.set(null)
    }
}
