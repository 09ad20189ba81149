/*
 * Connects a protocol client to a StandInMicrophone in tests. Each write is recorded and handed to
 * the device. The device's replies are decoded and come back as frames.
 */
package com.melsatra.insta360micsdk.internal

import com.clj.fastble.device.StandInMicrophone
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import java.util.concurrent.CopyOnWriteArrayList

/** The transport seam: bytes the client writes go to the device, its replies come back as frames. */
class SeamTransport(val device: StandInMicrophone, override val config: FrameContext) : BLETransport {
    override val external = false
    override val state: StateFlow<TransportState?> = MutableStateFlow(ConnectedState(ScanDeviceItem2("C0:FF:EE:00:00:01", "mic", -40, true, null)))
    /**
     * There is no replay, so frames emitted while nobody collects are dropped. The check in
     * toPhone fails if 64 frames back up unread.
     */
    private val out = MutableSharedFlow<Frame>(extraBufferCapacity = 64)
    override val frames: Flow<Frame> = out
    private val codec = PacketCodec()
    /**
     * The undecoded tail of earlier reply chunks, put in front of the next chunk before decoding.
     */
    private var rest = ByteArray(0)
    val written = CopyOnWriteArrayList<ByteArray>()

    init {
        device.toPhone = { bytes ->
            @Suppress("UNCHECKED_CAST")
            val decoded = codec.decode(rest + bytes, config)
            rest = decoded.second as ByteArray
            for (f in decoded.first as List<Frame>) check(out.tryEmit(f))
        }
    }

    /**
     * Await this before writing, so the device's replies have a collector and are not lost.
     */
    suspend fun ready() = out.subscriptionCount.first { it > 0 }
    override suspend fun connect() {}
    override suspend fun write(bytes: ByteArray) { written.add(bytes); device.receive(bytes) }
    override suspend fun close() {}
}
