package keycallbacks

import keyboard.PendingKeyEvent

/** A responder's answer for one key event; it may be given once. */
class KeyResponseCallback {
    var response: PendingKeyEvent? = null
    var handled = false

    fun onKeyEventHandled(canHandle: Boolean) {
        check(!handled) { "The onKeyEventHandledCallback should be called exactly once." }
        handled = true
        response?.onResponse(canHandle)
    }
}
