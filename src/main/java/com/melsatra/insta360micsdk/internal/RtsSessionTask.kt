/*
 * Runs the full RTS start, receive and stop sequence inside owner.config.runWithPriority under the
 * Rts handle, feeding packets to sink.
 */
package com.melsatra.insta360micsdk.internal

import com.melsatra.insta360micsdk.rts.RtsPacket
import kotlinx.coroutines.channels.ProducerScope

internal class RtsSessionTask(
    private val owner: RtsController,
) {
    suspend fun run(sink: ProducerScope<RtsPacket>) {
        owner.config.runWithPriority(DeviceHandle.Rts, "rts") {
            RtsStartTask(owner, sink).run()
        }
    }
}
