package com.melsatra.insta360micsdk.internal

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class RtsController(private val transport: ProtocolClient, private val config: Arbiter) {
    private val lazyScanner = MutableStateFlow(RtsStats2())
    val stateFlow: StateFlow<RtsStats2> = lazyScanner.asStateFlow()

    fun observeRts(): Flow<RtsStats2> =
        channelFlow {
            coroutineScope {
                val job =
                    launch {
                        try {
                            flow {
                                while (currentCoroutineContext().isActive) {
                                    // Each pass opens a fresh request session; when the frame
                                    // stream ends normally the loop reopens it until the coroutine
                                    // is cancelled.
                                    val session = transport.newRequestChannelSession(CommandFactory.createUsbRtsLogRequestJob())
                                    try {
                                        session.frames
                                            .collect { bytes ->
                                                val packet = DefaultAtmosSerializer.decode(bytes)
                                                when (packet) {
                                                    is RtsStats2.NaluSliceIndication ->
                                                        emit(RtsStats2.NaluSliceIndication(packet.size.toUInt() and 0xFFFFu))
                                                    is RtsStats2.LeafMerges ->
                                                        emit(RtsStats2.LeafMerges(packet.cpuPercent, packet.cpuFreqHz))
                                                    else ->
                                                        logTagged(
                                                            "ACCESSORY_SDK",
                                                            "observeRts: unknown datagram, hex=${bytes.toHex1()}",
                                                        )
                                                }
                                            }
                                    } finally {
                                        // Runs on normal end, error and cancellation alike, so no
                                        // session is left open between retries.
                                        session.close()
                                        logTagged("ACCESSORY_SDK", "observeRts stats session closed")
                                    }
                                }
                            }.collect { send(it) }
                        } catch (e: CancellationException) {
                            logTagged("ACCESSORY_SDK", "observeRts cancellation$e")
                            // Rethrown so cancellation still propagates; swallowing it here would
                            // leave the launch looking completed normally.
                            throw e
                        } catch (t: Throwable) {
                            // Any other error ends the retry loop for good: it is logged and the
                            // channel gets no more values, with no error reaching the collector.
                            logTagged("ACCESSORY_SDK", "observeRts retry loop terminated: ${t.message}")
                        }
                    }
                // Keeps the channelFlow open until the collector stops, then cancels the polling
                // job.
                awaitClose { job.cancel() }
            }
        }

    suspend fun stopRts() {
        // Failures are logged and swallowed, so stopRts never throws to the caller.
        runCatching {
            val session = transport.newSendSession(CommandFactory.createResetRequest())
            session.execute().toInt()
        }.onSuccess {
            logTagged("ACCESSORY_SDK", "RTS STOP ok")
        }.onFailure { t ->
            logTagged("ACCESSORY_SDK", "RTS STOP send failed: ${t.message}")
        }
    }

    /**
     * Unlike stopRts, errors from the send session propagate to the caller.
     */
    suspend fun queryRtsStatus(): RtsStatus {
        val session = transport.newSendSession(CommandFactory.createStatusRequest())
        val statusCode = session.execute().toInt()
        logTagged("ACCESSORY_SDK", "RTS status query: statusCode=$statusCode")
        return RtsStatus(statusCode)
    }
}
