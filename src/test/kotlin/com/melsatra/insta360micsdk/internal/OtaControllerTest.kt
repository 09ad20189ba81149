/*
 * Runs OtaController's firmware upgrade against a StandInMicrophone over an in-memory transport,
 * then checks the requests the microphone recorded. SeamTransport passes writes straight to
 * device.receive and decodes the microphone's bytes into frames for ProtocolClient. runFlow builds
 * the transport, BindChannel, device info and controller, and writes the firmware to a temporary
 * file. It then starts the flow and waits up to 20 s for the first result code in Outcome.
 */
package com.melsatra.insta360micsdk.internal

import com.clj.fastble.device.StandInMicrophone
import java.io.File
import java.nio.file.Files
import java.util.concurrent.CopyOnWriteArrayList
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

/** Firmware upgrade flow (OtaController) against the stand-in microphone: battery check, ready, upload, start. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OtaControllerTest {

    private class SeamTransport(val device: StandInMicrophone, override val config: FrameContext) : BLETransport {
        override val external = false
        override val state: StateFlow<TransportState?> = MutableStateFlow(null)
        private val out = MutableSharedFlow<Frame>(extraBufferCapacity = 64)
        override val frames: Flow<Frame> = out
        private val codec = PacketCodec()
        private var rest = ByteArray(0)

        init {
            // Replies can end mid-frame, so the undecoded tail from decode is kept in rest and put
            // in front of the next chunk. check throws if tryEmit fails, which happens when a
            // collector falls more than the 64-frame buffer behind, instead of dropping a frame
            // silently.
            device.toPhone = { bytes ->
                val decoded = codec.decode(rest + bytes, config)
                rest = decoded.second as ByteArray
                @Suppress("UNCHECKED_CAST")
                for (f in decoded.first as List<Frame>) check(out.tryEmit(f))
            }
        }

        /**
         * Suspends until ProtocolClient collects frames. Without a subscriber, tryEmit drops
         * frames, so runFlow calls this before starting the upgrade.
         */
        suspend fun ready() = out.subscriptionCount.first { it > 0 }
        override suspend fun connect() {}
        override suspend fun write(bytes: ByteArray) = device.receive(bytes)
        override suspend fun close() {}
    }

    private class Outcome : OperationCallback {
        val progress = CopyOnWriteArrayList<Float>()
        val done = CompletableDeferred<Int>() // 0 on success, else the failure code
        /**
         * CompletableDeferred keeps only its first completion, so a later onFail or onSuccess
         * cannot change the awaited code.
         */
        override fun onFail(i: Int) { done.complete(i) }
        override fun onProgress(f: Float) { progress.add(f) }
        override fun onSuccess() { done.complete(0) }
    }

    /**
     * Battery reply body: device type and serial in 16-byte fixed fields, then the level byte and
     * two zero bytes.
     */
    private fun battery(level: Int) =
        StringReader2.writeFixedBytes("TX-Mic", 16) + StringReader2.writeFixedBytes("SN-TX", 16) + byteArrayOf(level.toByte(), 0, 0)

    private fun runFlow(device: StandInMicrophone, firmware: ByteArray): Pair<Outcome, Int> = runBlocking {
        val transport = SeamTransport(device, FrameContext(247, 1000))
        val channel = BindChannel(ProtocolClient(transport))
        transport.ready()
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        val info = DeviceInfo("TX-Mic", "1.0.0", "SN-TX")
        val controller = OtaController(channel, TrcDeviceInfo(true, info.deviceType, info, scope), scope)
        val file = File(Files.createTempDirectory("ota").toFile(), "fw.bin").apply { writeBytes(firmware) }
        val outcome = Outcome()
        controller.startOtaFlow(info, file.path, outcome)
        val code = withTimeout(20_000) { outcome.done.await() }
        // Cancels the controller's IO scope so work still running after the result does not
        // outlive the test.
        scope.cancel()
        outcome to code
    }

    @Test
    fun upgradeReadiesUploadsAndStartsTheMainDevice() {
        val device = StandInMicrophone()
        device.responders[QueryBatteryCommand.code] = { StandInMicrophone.Reply(0, battery(80)) }
        val firmware = ByteArray(1000) { it.toByte() }
        val (outcome, code) = runFlow(device, firmware)
        assertEquals(0, code)
        assertTrue(device.uploaded.getValue(1).contentEquals(firmware))
        val cmds = device.requests.map { it.cmd }
        // indexOf gives the first request with each code, and -1 when there is none, which fails
        // the check below.
        val ready = cmds.indexOf(4098)
        val start = cmds.indexOf(4099)
        assertTrue("ready before start: $cmds", ready >= 0 && start > ready)
        // the 1000-byte firmware went over in 238-byte packets between ready and start
        assertEquals(5, cmds.subList(ready + 1, start).count { it == 33 })
        assertEquals(100f, outcome.progress.last())
    }

    @Test
    fun aLowBatteryStopsTheUpgradeBeforeAnythingIsSent() {
        val device = StandInMicrophone()
        device.responders[QueryBatteryCommand.code] = { StandInMicrophone.Reply(0, battery(20)) }
        val (_, code) = runFlow(device, ByteArray(10))
        assertEquals(ErrorCodes.OTA_MAIN_LOW_BATTERY, code)
        // No request with code 4098 may appear, so the battery check has to fail the flow before
        // the ready step.
        assertTrue(device.requests.none { it.cmd == 4098 })
    }
}
