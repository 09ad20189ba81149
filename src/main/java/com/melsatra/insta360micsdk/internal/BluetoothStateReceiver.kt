/*
 * Broadcast receiver that completes a shared deferred once an adapter state-change broadcast
 * carries the state value 12, so a coroutine awaiting that deferred can resume.
 */
package com.melsatra.insta360micsdk.internal

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.CompletableDeferred

internal class BluetoothStateReceiver(private val stateSink: CompletableDeferred<Unit>) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // Other actions, other state values and a missing extra (read as Int.MIN_VALUE) are
        // ignored, and the isCompleted check skips completing again on repeat broadcasts.
        if (intent?.action == "android.bluetooth.adapter.action.STATE_CHANGED" && intent.getIntExtra("android.bluetooth.adapter.extra.STATE", Int.MIN_VALUE) == 12 && !stateSink.isCompleted) {
            stateSink.complete(Unit)
        }
    }


}
