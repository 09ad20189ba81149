/*
 * Exercises RtsController's real-time audio stream against a StandInMicrophone through a
 * SeamTransport and ProtocolClient. Collecting observeRts sends RTS START, and ending the
 * collection sends RTS RESET. Data blocks pushed as notifications with
 * MeetingFileProcV2DataCrc16Command's code are checked before they go out as RtsPacket values.
 * stats counts received, duplicate, CRC-failed and missing sequence numbers. A START refused with
 * a non-zero status reaches the collector as RtsStartException.
 */
package com.melsatra.insta360micsdk.internal

import com.clj.fastble.device.StandInMicrophone
import com.melsatra.insta360micsdk.rts.RtsPacket
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Real-time audio (RTS): start/keep/reset requests and the packet rules (CRC, duplicates, gaps) against the stand-in microphone. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RtsControllerTest {

    private class SeamTransport(val device: StandInMicrophone, override val config: FrameContext) : BLETransport {
        override val external = false
        override val state: StateFlow<TransportState?> = MutableStateFlow(null)
        private val out = MutableSharedFlow<Frame>(extraBufferCapacity = 64)
        override val frames: Flow<Frame> = out
        private val codec = PacketCodec()
        private var rest = ByteArray(0)

        init {
            // A partial frame stays in rest for the next chunk; check throws if the 64-frame
            // buffer overflows instead of losing a frame.
            device.toPhone = { bytes ->
                val decoded = codec.decode(rest + bytes, config)
                rest = decoded.second as ByteArray
                @Suppress("UNCHECKED_CAST")
                for (f in decoded.first as List<Frame>) check(out.tryEmit(f))
            }
        }

        suspend fun ready() = out.subscriptionCount.first { it > 0 }
        override suspend fun connect() {}
        override suspend fun write(bytes: ByteArray) = device.receive(bytes)
        override suspend fun close() {}
    }

    /** One RTS data block as the device sends it: CRC16, seq, eof, type (flag 4 = RTS), then a 4-byte header and the audio. */
    private fun block(seq: Int, audio: ByteArray, corrupt: Boolean = false): ByteArray {
        // Body after the CRC: seq as a 32-bit little-endian value, eof 0, type 4, a 4-byte header,
        // then the audio.
        val rest = StandInMicrophone.le32(seq) + byteArrayOf(0, 4) + byteArrayOf(9, 9, 9, 9) + audio
        val calc = Crc16TableCalculator()
        // Two placeholder bytes in front take the place of the head that the table calculator
        // skips, and the length passed to it leaves them out.
        val framed = ByteArray(2) + rest
        calc.update(framed, framed.size - 2)
        // The value sent is the bitwise complement of the calculator's result, kept to 16 bits and
        // written low byte first.
        var crc = calc.crc.inv() and 0xFFFF
        // XOR with 0x5A5A flips bits in both bytes, so the block no longer matches its CRC.
        if (corrupt) crc = crc xor 0x5A5A
        return byteArrayOf(crc.toByte(), (crc shr 8).toByte()) + rest
    }

    @Test
    fun streamForwardsEachNewBlockOnceAndCountsDuplicatesGapsAndCrcErrors() = runBlocking {
        val device = StandInMicrophone()
        val transport = SeamTransport(device, FrameContext(247, 1000))
        val client = ProtocolClient(transport)
        transport.ready()
        val controller = RtsController(client, Arbiter())
        val dataCmd = MeetingFileProcV2DataCrc16Command.code

        // UNDISPATCHED subscribes at once. take(3) ends the collection after the third forwarded
        // packet, and that ending is what sends the RESET checked at the end.
        val packets = async(start = CoroutineStart.UNDISPATCHED) { controller.observeRts().take(3).toList() }
        withTimeout(5000) { while (device.requests.none { it.cmd == RtsStartCommand.INSTANCE.code }) delay(10) }
        delay(100)
        device.pushNotify(dataCmd, block(0, byteArrayOf(1, 2)))
        device.pushNotify(dataCmd, block(1, byteArrayOf(3)))
        device.pushNotify(dataCmd, block(1, byteArrayOf(3))) // repeated block
        device.pushNotify(dataCmd, block(2, byteArrayOf(4), corrupt = true))
        device.pushNotify(dataCmd, block(4, byteArrayOf(5, 6))) // seq 2 and 3 never arrived intact

        val received = withTimeout(5000) { packets.await() }
        // Trace: seq 0 and 1 pass, the repeated 1 counts as a duplicate, the corrupt 2 counts as a
        // CRC error, and 4 passes. Going from 1 to 4 leaves 2 and 3 missing, which gives 2 gaps, a
        // minimum of 0 and a maximum of 4.
        assertEquals(listOf(0, 1, 4), received.map(RtsPacket::seq))
        assertArrayEquals(byteArrayOf(5, 6), received.last().data)
        val stats = controller.stats.value
        assertEquals(3, stats.received)
        assertEquals(1, stats.duplicates)
        assertEquals(1, stats.crcErrors)
        assertEquals(2, stats.gaps)
        assertEquals(0, stats.minSeq)
        assertEquals(4, stats.maxSeq)
        // ending the collection sends RTS RESET
        withTimeout(5000) { while (device.requests.none { it.cmd == RtsResetCommand.INSTANCE.code }) delay(10) }
    }

    @Test
    fun aRejectedStartFailsWithTheDeviceStatusAndStatusQueriesReturnTheCode() = runBlocking {
        val device = StandInMicrophone()
        device.responders[RtsStartCommand.INSTANCE.code] = { StandInMicrophone.Reply(3) }
        device.responders[RtsStatusCommand.INSTANCE.code] = { StandInMicrophone.Reply(7) }
        val transport = SeamTransport(device, FrameContext(247, 1000))
        val client = ProtocolClient(transport)
        transport.ready()
        val controller = RtsController(client, Arbiter())

        // START is answered with status 3, so the collector gets RtsStartException instead of a
        // packet, and runCatching captures it.
        val failure = runCatching { withTimeout(5000) { controller.observeRts().first() } }.exceptionOrNull()
        assertTrue("got $failure", failure is RtsStartException)
        assertEquals(3, (failure as RtsStartException).statusCode)
        // queryRtsStatus returns the device's status 7 as statusCode rather than throwing.
        assertEquals(7, withTimeout(5000) { controller.queryRtsStatus() }.statusCode)
    }
}
