/*
 * Tests BindChannel.uploadBytes, which sends bytes as command-33 data packets in windows of 4 and
 * needs the microphone's ACK before moving on. The microphone records every request, every ACK it
 * gave and the bytes it stored. It can also be told to lose a packet once or to stop
 * acknowledging. The cases are a lost packet resent after the ACK, a cancel in the middle of a
 * window, and a window that never gets an ACK.
 */
package com.melsatra.insta360micsdk.internal

import com.clj.fastble.device.StandInMicrophone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The ACK-window upload (FileUploader over sendFileChunks) against the stand-in microphone. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FileUploadWindowTest {

    /**
     * Builds a fresh channel over a 64-byte frame context and blocks until uploadBytes returns;
     * the last argument, 4, matches the window size the tests count with.
     */
    private fun upload(device: StandInMicrophone, bytes: ByteArray): SdkResult<Unit> = runBlocking {
        // payload length 64 - 9 = 55 bytes a packet
        val transport = SeamTransport(device, FrameContext(64, 1000))
        val channel = BindChannel(ProtocolClient(transport))
        transport.ready()
        channel.uploadBytes(bytes, CommandSettings.OTA, 4)
    }

    @Test
    fun aLostPacketIsResentFromTheWindowsAckAndTheWindowMovesOn() {
        val device = StandInMicrophone()
        // Packet 6 is dropped the first time it is sent and accepted when it is sent again.
        device.loseOnce.add(6)
        // At 55 bytes a packet, 1000 bytes need 19 packets, seqs 0..18, and the last one holds 10
        // bytes.
        val bytes = ByteArray(1000) { (it * 13).toByte() }
        assertTrue(upload(device, bytes) is SdkSuccess)
        assertTrue(device.uploaded.getValue(1).contentEquals(bytes))
        // 19 packets in windows of 4: packet 6 lost, so the ACK of window 4..7 asks again after 5
        assertEquals(listOf(3 to 0, 5 to 1, 7 to 0, 11 to 0, 15 to 0, 18 to 0), device.acks.toList())
        // Each data packet starts with its seq as a little-endian int.
        val seqs = device.requests.filter { it.cmd == 33 }.map { ByteReader.readInt(it.body, 0, ByteOrder2.LITTLE) }
        // Packets 6 and 7 go out twice: once in their own window, and again after the ACK that
        // stopped at 5.
        assertEquals((0..7) + listOf(6, 7) + (8..18), seqs)
    }

    @Test
    fun aCancelDuringAWindowStopsTheUploadAndTheDeviceDropsTheFile() = runBlocking {
        val device = StandInMicrophone()
        // Without ACKs the first window stalls, which gives the test time to cancel.
        device.acksData = false
        val transport = SeamTransport(device, FrameContext(64, 1000))
        val channel = BindChannel(ProtocolClient(transport))
        transport.ready()
        val upload = async(Dispatchers.IO) { channel.uploadBytes(ByteArray(300) { it.toByte() }, CommandSettings.OTA, 4) }
        // Waits until the whole first window of 4 packets has been sent.
        withTimeout(5_000) { while (device.requests.count { it.cmd == 33 } < 4) delay(10) }
        assertTrue(channel.cancelFileUpload(CommandSettings.OTA, 1) is SdkSuccess)
        // The upload may end with an error or a timeout here; the test only needs it to have
        // finished.
        runCatching { withTimeout(5_000) { upload.await() } }
        assertTrue(upload.isCompleted)
        assertNull(device.upload)
        // A command-35 request reached the device and no command-34 request did.
        assertTrue(device.requests.any { it.cmd == 35 } && device.requests.none { it.cmd == 34 })
        assertNull(device.uploaded[1])
    }

    @Test
    fun aWindowWithoutAckEndsTheUpload() {
        val device = StandInMicrophone()
        device.acksData = false
        // At 55 bytes a packet, 300 bytes make 6 packets, so only the first window of 4 is sent
        // before the upload waits for an ACK that never comes.
        val result = upload(device, ByteArray(300) { it.toByte() })
        assertTrue(result.toString(), result is SdkFailure)
        // the first window (4 packets) went out, then nothing more and no end request
        assertEquals(4, device.requests.count { it.cmd == 33 })
        assertTrue(device.requests.none { it.cmd == 34 })
        assertNull(device.uploaded[1])
    }
}
