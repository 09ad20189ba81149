package app.bridge

import android.util.Log
import app.obneno.OneTapServiceConnection
import app.remote.input.RemoteControlChannel
import app.remote.input.TouchGestureTracker
import connectivity.ConnectivityTarget

/**
 * A deferred step posted to a handler; kind selects the step and target is what it acts on:
 * 12 fires the long press of a TouchGestureTracker, 13 retries the negotiation of a
 * RemoteControlChannel, 20 sends the current connectivity of a ConnectivityTarget, 27 drops the
 * one-tap service of an OneTapServiceConnection that disconnected, 2 completes a WebView start-up
 * (CompletionCallback), 8 sends a push log entry (a map: level, tag, message) to Dart as onPushLog,
 * or queues it until a callenia_push channel attaches.
 */
class DelayedAction(val target: Any?, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            2 -> (target as app.completion.CompletionCallback).onComplete()
            8 -> {
                val channels = app.notify.CalleniaPushPlugin.channels
                if (channels.isEmpty()) app.notify.CalleniaPushPlugin.pendingLogs.addLast(target)
                else channels.forEach { it.invokeMethod("onPushLog", target) }
            }
            12 -> (target as TouchGestureTracker).onLongPress()
            13 -> (target as RemoteControlChannel).retryNegotiate()
            20 -> (target as ConnectivityTarget).sendCurrentStatus()
            27 -> {
                val delegate = (target as OneTapServiceConnection).delegate
                delegate.service = null
                delegate.activated = false
                Log.w("ObneNo-Delegate", "service disconnected")
            }
        }
    }
}
