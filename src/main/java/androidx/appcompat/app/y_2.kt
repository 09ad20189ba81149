package androidx.appcompat.app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import playback.NetworkMonitor
import runtime.dispatch.DispatchTask

/**
 * R8 name of a connectivity receiver (kind 1: the player's network monitor [b]): each broadcast
 * hands the network-type check to the monitor's executor (DispatchTask kind 26).
 */
class y_2(@JvmField val b: Any?, @JvmField val kind: Int) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when (kind) {
            1 -> (b as NetworkMonitor).executor.execute(DispatchTask(26, this, context))
        }
    }
}
