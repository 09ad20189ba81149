/*
 * Checks PacketCodec framing, both CRC16 calculators and ProtocolClient's request and notification
 * handling. The codec and CRC tests work on byte arrays alone. The client tests put a
 * SeamTransport between ProtocolClient and a StandInMicrophone and wait for transport.ready()
 * before sending, so frames the microphone sends find a collector. Every awaited result runs under
 * withTimeout, so a lost reply fails the test instead of hanging it.
 */
package com.melsatra.insta360micsdk.internal

import com.clj.fastble.device.StandInMicrophone
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.CopyOnWriteArrayList

/** Frames, CRCs and the protocol client against the stand-in microphone at the transport seam. */
class ProtocolClientTest {

    @Test
    fun framesRoundTripAcrossSplitReadsAndNoise() {
        val ctx = FrameContext(247, 1000)
        val codec = PacketCodec()
        val a = Frame(ctx.fixedHead, 1, 4111, Flag.START, 5, 3, byteArrayOf(1, 2, 3))
        val b = Frame(ctx.fixedHead, 1, 33, Flag.END, 6, 0, ByteArray(0))
        val bytesA = codec.encode(a, ctx)
        // head FE EF, ver, cmd LE, flag|seq = 0x4005 LE, size LE, data
        assertArrayEquals(byteArrayOf(-2, -17, 1, 0x0F, 0x10, 0x05, 0x40, 3, 0, 1, 2, 3), bytesA)
        // The two noise bytes before the first frame check that decode skips bytes until it finds
        // a frame head.
        val stream = byteArrayOf(9, 9) + bytesA + codec.encode(b, ctx)
        // The first 10 bytes hold the noise and only part of frame a, so no frame comes out and
        // the undecoded bytes are handed back for the next call.
        val first = codec.decode(stream.copyOfRange(0, 10), ctx)
        assertEquals(emptyList<Frame>(), first.first)
        val second = codec.decode((first.second as ByteArray) + stream.copyOfRange(10, stream.size), ctx)
        assertEquals(listOf(a, b), second.first)
        assertEquals(0, (second.second as ByteArray).size)
    }

    @Test
    fun crcsMatchTheirCheckValues() {
        val digits = "123456789".toByteArray()
        val bitwise = Crc16Calculator()
        Crc16Calculator.update(bitwise, digits)
        assertEquals(0x29B1, bitwise.crc)
        // The table form skips the 2-byte head in front of the data.
        val table = Crc16TableCalculator()
        table.update(byteArrayOf(-2, -17) + digits, digits.size)
        assertEquals(0x6F91, table.crc)
    }

    @Test
    fun requestIsFragmentedAnsweredAndParsed() = runBlocking {
        val device = StandInMicrophone()
        device.responders[4123] = { req -> StandInMicrophone.Reply(0, req.body.reversedArray()) }
        val transport = SeamTransport(device, FrameContext(20, 1000)) // 11-byte chunks
        val client = ProtocolClient(transport)
        transport.ready()
        val body = ByteArray(30) { it.toByte() }
        val parsed = withTimeout(5000) {
            // The parser receives the status, the payload and the frame metadata; packing them
            // into a Triple lets the test check all three.
            client.awaitResponse(SimpleRequest(4123, body, parser = { status, payload, meta -> Triple(status, payload, meta.cmd) }))
        } as Triple<*, *, *>
        assertEquals(0, parsed.first)
        assertArrayEquals(body.reversedArray(), parsed.second as ByteArray)
        assertEquals(4123, parsed.third)
        // 2-byte msgId + 30 bytes in 11-byte chunks: START, MIDDLE, END
        assertEquals(3, transport.written.size)
        assertArrayEquals(body, device.requests.single().body)
    }

    @Test
    fun notificationsReachListenersAndStrayResponsesTheFrameFlow() = runBlocking {
        val device = StandInMicrophone()
        val transport = SeamTransport(device, FrameContext(247, 1000))
        val client = ProtocolClient(transport)
        transport.ready()
        val seen = CopyOnWriteArrayList<IndexedEntry>()
        client.addNotifyListener { seen.add(it) }
        // UNDISPATCHED runs the collector up to its first suspension at once, so it is subscribed
        // to the frame flow before either notification is pushed.
        val strayFrame = async(start = CoroutineStart.UNDISPATCHED) { client.getFrameFlow().first() }
        device.pushNotify(BatteryNotifyCommand.code, byteArrayOf(1, 2, 3, 4, 5))
        device.pushNotify(4101, byteArrayOf(0x34, 0x12, 0)) // a response nobody waits for
        val stray = withTimeout(5000) { strayFrame.await() }
        assertEquals(4101, stray.cmd.toInt())
        // Polls every 10 ms, for up to 5 s, until the listener has recorded an entry.
        withTimeout(5000) { while (seen.isEmpty()) kotlinx.coroutines.delay(10) }
        assertEquals(BatteryNotifyCommand.code, seen.single().index)
        assertTrue(CommandBase.isNotify(CommandBase.fromCode(seen.single().index)))
    }
}
