package keyboard

import android.view.KeyEvent
import app.platform3.PlatformBridge

/**
 * One key event waiting for the answers of all responders of the keyboard manager; when every one
 * answered and none handled it, the event goes on to the text input (and the view hierarchy).
 */
class PendingKeyEvent(private val manager: PlatformBridge, val event: KeyEvent) {
    private var unreplied = (manager.primary as Array<*>).size
    private var handled = false

    fun onResponse(eventHandled: Boolean) {
        unreplied--
        handled = handled || eventHandled
        if (unreplied == 0 && !handled) {
            manager.sendKeyToTextInput(event)
        }
    }
}
