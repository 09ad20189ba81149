/*
 * Clears the stats, then sends a sync request and requires status 0, throwing RtsStartException
 * with the status otherwise. Only after that does it run the receive task.
 */
package com.melsatra.insta360micsdk.internal

import android.util.Log
import com.melsatra.insta360micsdk.rts.RtsPacket
import com.melsatra.insta360micsdk.rts.RtsStats
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.coroutineScope

internal class RtsStartTask(
    private val owner: RtsController,
    private val sink: ProducerScope<RtsPacket>,
) {
    suspend fun run() {
        owner.stateFlow.value = RtsStats()

        val result = owner.transport.newSendSession(CommandFactory.createSyncRequest()).execute() as Int
        if (result != 0) {
            Log.i("ACCESSORY_SDK", "RTS START rejected: statusCode=$result")
            throw RtsStartException(result)
        }
        Log.i("ACCESSORY_SDK", "RTS START ok, begin keep-alive & receive")

        // coroutineScope supplies the scope receiver that the receive task needs and waits for its
        // child jobs before returning.
        coroutineScope {
            RtsReceiveTask(owner, sink).run { run() }
        }
    }
}
