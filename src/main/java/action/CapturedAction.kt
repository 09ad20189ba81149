package action

import app.notify.PushController
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A deferred step of push registration, chosen by [kind]: 2 runs the captured register step once
 * unRegisterPush has answered; 3 answers the Dart call (success null) at most once.
 */
class CapturedAction(private val kind: Int, private val first: Any?, private val second: Any?) : () -> Unit {
    override fun invoke() {
        when (kind) {
            2 -> {
                @Suppress("UNCHECKED_CAST")
                (second as () -> Any?).invoke()
            }
            else -> {
                if ((first as AtomicBoolean).compareAndSet(false, true)) {
                    (second as MethodChannel.Result).success(null)
                }
            }
        }
    }
}
