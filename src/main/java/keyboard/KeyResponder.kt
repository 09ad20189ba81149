package keyboard

import android.view.KeyEvent
import keycallbacks.KeyResponseCallback

/** One responder to key events; answers through the callback whether it handled the event. */
interface KeyResponder {
    fun handleEvent(event: KeyEvent, callback: KeyResponseCallback)
}
