package app.bridge

import connectivity.ConnectivityTarget

/**
 * A deferred step posted to a handler; kind selects the step and target is what it acts on:
 * 20 sends the current connectivity of a ConnectivityTarget.
 */
class DelayedAction(val target: Any?, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            20 -> (target as ConnectivityTarget).sendCurrentStatus()
        }
    }
}
