package com.melsatra.insta360micsdk.internal

import com.clj.fastble.device.StandInMicrophone
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.CompletableDeferred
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
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Wallpaper upload (WallpaperUploader) against the stand-in microphone: the device's ready answer decides whether anything is sent. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class WallpaperUploaderTest {

    /**
     * Same decoding path as the package's SeamTransport, but with a null state and no record of
     * writes.
     */
    private class SeamTransport(val device: StandInMicrophone, override val config: FrameContext) : BLETransport {
        override val external = false
        override val state: StateFlow<TransportState?> = MutableStateFlow(null)
        private val out = MutableSharedFlow<Frame>(extraBufferCapacity = 64)
        override val frames: Flow<Frame> = out
        private val codec = PacketCodec()
        private var rest = ByteArray(0)

        init {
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


    @Test
    fun aDeviceThatIsNotReadyGetsNoUploadAndItsReasonIsReported() = runBlocking {
        val device = StandInMicrophone()
        // Every cmd 4106 request gets reply code 2, which the test expects ReadyCode to map to
        // LOWPOWER.
        device.responders[4106] = { StandInMicrophone.Reply(2) } // low power
        val transport = SeamTransport(device, FrameContext(247, 1000))
        val channel = BindChannel(ProtocolClient(transport))
        // Waits until the client collects frames; a reply sent before that would be dropped by the
        // shared flow.
        transport.ready()
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        val info = DeviceInfo("TX-Mic", "1.0.0", "SN-TX")
        val uploader = WallpaperUploader(channel, TrcDeviceInfo(true, info.deviceType, info, scope), scope)
        val dir = Files.createTempDirectory("wp").toFile()
        // The bin holds the 64 bytes 0 to 63. Only its MD5 is checked, so the content just has to
        // be fixed.
        val bin = File(dir, "wp.bin").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        val meta = File(dir, "wp.meta").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // Either callback completes it, success as 0, so the await below ends on any outcome.
        val failed = CompletableDeferred<Int>()
        uploader.startWallpaperFlow("TX-Mic", "SN-TX", bin.path, meta.path, object : StringResultCallback {
            override fun onFail(i: Int) { failed.complete(i) }
            override fun onProgress(f: Float) {}
            override fun onSuccess(str: String) { failed.complete(0) }
        })
        val code = withTimeout(10_000) { failed.await() }
        assertEquals(ReadyCode.LOWPOWER, ReadyCode.ofCode(code))
        // single also fails if the ready request was sent more than once.
        val ready = device.requests.single { it.cmd == 4106 }
        // the ready request names the device and carries the MD5 of the wallpaper bin
        assertEquals("SN-TX", StringReader2.readString(ready.body, 16, 16))
        // Bytes 32 to 47 of the body are compared as hex with the bin's 16-byte digest.
        assertEquals(Md5Kt.computeMd5(bin.readBytes()).hex(), okio.ByteString.of(*ready.body.copyOfRange(32, 48)).hex())
        // Nothing with cmd 33 reached the device after the not-ready answer.
        assertTrue(device.requests.none { it.cmd == 33 })
        // The scope is not tied to runBlocking, so it has to be cancelled by hand.
        scope.cancel()
    }
}
