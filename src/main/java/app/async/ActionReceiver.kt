package app.async

import app.timing.DelayedRunner

/** Receives a delayed runner when it is due (DispatchTask kind 27). */
fun interface ActionReceiver {
    fun receive(runner: DelayedRunner?)
}
