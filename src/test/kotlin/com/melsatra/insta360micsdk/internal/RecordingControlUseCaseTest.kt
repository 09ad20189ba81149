/*
 * Drives RecordingControlUseCase against a StandInMicrophone and checks both the bytes it sends
 * and the TX attributes cached in TrcDeviceInfo. withUseCase builds a SeamTransport,
 * ProtocolClient, BindChannel and a TrcDeviceInfo for the given device type, then waits for the
 * frame collector. It runs the test block and cancels the IO scope in finally, so a failed
 * assertion still stops the scope. Responders keyed by command code choose each reply: status 0
 * means success, other statuses mean refusal, and a body can be attached.
 */
package com.melsatra.insta360micsdk.internal

import com.clj.fastble.device.StandInMicrophone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Recording control (RecordingControlUseCase) against the stand-in microphone: set/read the TX record mode and its running state. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RecordingControlUseCaseTest {

    private class SeamTransport(val device: StandInMicrophone, override val config: FrameContext) : BLETransport {
        override val external = false
        override val state: StateFlow<TransportState?> = MutableStateFlow(null)
        private val out = MutableSharedFlow<Frame>(extraBufferCapacity = 64)
        override val frames: Flow<Frame> = out
        private val codec = PacketCodec()
        private var rest = ByteArray(0)

        init {
            // A partial frame left by decode is kept in rest and joined with the next chunk. check
            // makes an overflow of the 64-frame buffer throw instead of losing a frame.
            device.toPhone = { bytes ->
                val decoded = codec.decode(rest + bytes, config)
                rest = decoded.second as ByteArray
                @Suppress("UNCHECKED_CAST")
                for (f in decoded.first as List<Frame>) check(out.tryEmit(f))
            }
        }

        /**
         * Returns once ProtocolClient subscribes to frames, because frames emitted before that
         * would be dropped.
         */
        suspend fun ready() = out.subscriptionCount.first { it > 0 }
        override suspend fun connect() {}
        override suspend fun write(bytes: ByteArray) = device.receive(bytes)
        override suspend fun close() {}
    }


    /**
     * Encodes text into a fixed-size field through StringReader2, the layout used here for the
     * device type and serial.
     */
    private fun fixed(text: String, size: Int) = StringReader2.writeFixedBytes(text, size)

    private fun <T> withUseCase(deviceType: String, device: StandInMicrophone, block: suspend (RecordingControlUseCase, TrcDeviceInfo) -> T): T = runBlocking {
        val transport = SeamTransport(device, FrameContext(247, 1000))
        val channel = BindChannel(ProtocolClient(transport))
        transport.ready()
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        val info = DeviceInfo(deviceType, "1.0.0", "SN-1")
        val store = TrcDeviceInfo(true, deviceType, info, scope)
        try {
            block(RecordingControlUseCase(channel, store), store)
        } finally {
            scope.cancel()
        }
    }

    /**
     * Reads the record mode from the store's cached TX attributes; the casts throw if the store
     * holds other attribute types.
     */
    private fun recordMode(store: TrcDeviceInfo) =
        (store.deviceAttribute as TxDeviceAttributes).deviceAttributes.recordModeAttributes.value as RecModeAttribute

    @Test
    fun startingARecordingSendsTheRecordModeWithTheNewRunningStateAndCachesItOnSuccess() {
        val device = StandInMicrophone()
        device.responders[4117] = { StandInMicrophone.Reply(0) }
        withUseCase("TX-Mic", device) { useCase, store ->
            val result = useCase.setRunningState(RecRunningState(true, false), true)
            assertTrue(result.toString(), result is Result.Success<*>)
            assertTrue(recordMode(store).runningState.recStatus)
            val body = device.requests.single { it.cmd == 4117 }.body
            assertEquals(1, body[0].toInt()) // one device
            // The type field takes 16 bytes from offset 3, so the serial is read at 19 and the
            // record mode starts at 3 + 32 = 35. Its running state is at bytes 40 and 41:
            // recStatus true gives 1, and the second flag false gives 0.
            assertEquals("SN-1", StringReader2.readString(body, 3 + 16, 16))
            // running state bytes sit at offset 5 of the 18-byte record mode after type and SN
            assertArrayEquals(byteArrayOf(1, 0), body.copyOfRange(3 + 32 + 5, 3 + 32 + 7))
        }
    }

    @Test
    fun aRefusedChangeIsAFailureAndLeavesTheCacheAlone() {
        val device = StandInMicrophone()
        device.responders[4117] = { StandInMicrophone.Reply(99) }
        withUseCase("TX-Mic", device) { useCase, store ->
            val result = useCase.setRunningState(RecRunningState(true, true), true)
            // Status 99 maps to RunningStateCode.UNKNOW. recStatus staying false shows the cache
            // is written only when the change succeeds.
            assertEquals(RunningStateCode.UNKNOW, (result as Failure2).error)
            assertTrue(!recordMode(store).runningState.recStatus)
        }
    }

    @Test
    fun readingTheRecordModeUpdatesTheCacheAndAnRxDeviceIsIdle() {
        val device = StandInMicrophone()
        val mode = RecModeAttribute.of(RecordInterval.SEC_10, AutoPowerOffDelay.HOUR_5, true, false, false, RecRunningState(true, true),
            AudioSource.MIC, false, false, false, false, DirectionMode.OMNIDIRECTIONAL, false, 90)
        // Reply body: type and serial in 16-byte fields, then the TX_RECORD_MODE_ATTRIBUTE code as
        // a little-endian short, then the mode's little-endian bytes. The use case must parse this
        // back into a RecModeAttribute equal to mode.
        device.responders[4116] = {
            StandInMicrophone.Reply(0, fixed("TX-Mic", 16) + fixed("SN-1", 16) +
                ByteReader.shortToBytes(CommandType.TX_RECORD_MODE_ATTRIBUTE.code.toShort(), ByteOrder2.LITTLE) + mode.toBytes(ByteOrder2.LITTLE))
        }
        withUseCase("TX-Mic", device) { useCase, store ->
            val result = useCase.getTxRecordMode()
            assertEquals(mode, (result as Result.Success<*>).value)
            assertEquals(mode, recordMode(store))
        }
        // An RX device type gets Idle.INSTANCE from getTxRecordMode, here with a microphone that
        // has no responders set.
        withUseCase("RX-Receiver", StandInMicrophone()) { useCase, _ ->
            assertSame(Idle.INSTANCE, useCase.getTxRecordMode())
        }
    }
}
