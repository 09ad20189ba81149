/*
 * Tests BindingSource, the BLE connection manager, under Robolectric with MicRadio installed. It
 * scans until the microphone's advertisement shows up and then connects. A request is then sent
 * over the resulting link through ProtocolClient and ExternalTransport. The same pumpUntil and
 * runPumping pair as in the bind flow keeps the main looper running while suspend calls work on
 * Dispatchers.IO. Scan progress and the device list are read from manager.state, and the
 * connection state from manager.error.
 */
package com.melsatra.insta360micsdk.internal

import android.app.Application
import android.os.Looper
import com.clj.fastble.device.StandInMicrophone
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The BLE connection manager against the stand-in microphone behind Robolectric's shadows. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BleLinkTest {

    /**
     * Fails after 60 s; between polls it runs whatever has been posted to the main looper, since
     * nothing else runs it while the test thread loops here.
     */
    private fun pumpUntil(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    @OptIn(DelicateCoroutinesApi::class)
    private fun <T> runPumping(block: suspend () -> T): T {
        val job: Deferred<T> = GlobalScope.async(Dispatchers.IO) { block() }
        pumpUntil("the call") { job.isCompleted }
        @Suppress("OPT_IN_USAGE")
        return job.getCompleted()
    }

    @Test
    fun scanConnectAndExchangeFramesOverGatt() {
        val radio = MicRadio().install(RuntimeEnvironment.getApplication())
        val manager = BindingSource()
        manager.startScanning()
        pumpUntil("scanning") { manager.state.value.isScanning }
        pumpUntil("the microphone in the scan") { radio.advertise(); manager.state.value.devices.isNotEmpty() }
        val item = manager.state.value.devices.single()
        // The scan item's id is the microphone's address, and its name and deviceType match the
        // advertised values.
        assertEquals(radio.mic.address, item.id)
        assertEquals("Insta360 Mic", item.name)
        assertEquals("TRC", item.deviceType)

        val result = runPumping { manager.connectWithTimeoutSuspend(item.id) }
        assertTrue(result.toString(), result is SuccessCapability)
        assertTrue(manager.error.value is ConnectedState)
        // Connecting must also have stopped the scan.
        assertTrue("scan stopped before connecting", !manager.state.value.isScanning)
        val link = (result as SuccessCapability).capability
        // The link reports the negotiated MTU of 247.
        assertEquals(247, link.mtu)

        // Installs a handler for command 4123 that answers status 0 with the request body plus one
        // byte 7, so the reply proves a full round trip.
        radio.mic.responders[4123] = { req -> StandInMicrophone.Reply(0, req.body + 7) }
        // Frames are sized to the MTU minus the 3-byte ATT header: 247 - 3 = 244.
        val client = ProtocolClient(ExternalTransport(FrameContext(link.mtu - 3, 1000), link.transport, link.dataFlow))
        val reply = runPumping {
            // The parser returns the raw reply body unchanged.
            client.awaitResponse(SimpleRequest(4123, byteArrayOf(1, 2), parser = { _, body, _ -> body }))
        }
        assertArrayEquals(byteArrayOf(1, 2, 7), reply as ByteArray)

        runPumping { manager.disconnect() }
        // After disconnect, the error flow reports DisconnectedState.
        assertTrue(manager.error.value.toString(), manager.error.value is DisconnectedState)
    }
}
