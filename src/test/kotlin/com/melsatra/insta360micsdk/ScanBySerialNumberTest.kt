package com.melsatra.insta360micsdk

import android.app.Application
import android.os.Looper
import com.clj.fastble.device.StandInMicrophone
import app.insta360.bridge.MicPlugin
import com.melsatra.insta360micsdk.connection.ConnectionState
import com.tencent.callenia.app.DartDriver
import io.flutter.embedding.engine.FlutterEngine
import com.melsatra.insta360micsdk.internal.BleConnectError
import com.melsatra.insta360micsdk.internal.DeviceBindManager
import com.melsatra.insta360micsdk.internal.GattFailure
import com.melsatra.insta360micsdk.internal.MicRadio
import com.melsatra.insta360micsdk.internal.TimedLookupSuspendLambda
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Reconnecting by serial number (MicPlugin's reconnect, the facade's reconnect): the scan looks for the microphone whose
 * advertised name is part of the serial, connects to its address and checks its bind record.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScanBySerialNumberTest {
    /**
     * Polls done with a 60-second deadline. Each round runs step, for example a fresh
     * advertisement, then idles the main looper so callbacks posted to it run, and sleeps 5 ms so
     * the IO threads can progress.
     */
    private fun pumpUntil(what: String, step: () -> Unit = {}, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            step()
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    @OptIn(DelicateCoroutinesApi::class)
    private fun <T> start(block: suspend () -> T): Deferred<T> = GlobalScope.async(Dispatchers.IO) { block() }

    /** A microphone bound to bind-9 / user-1 that advertises the tail of its serial as its name. */
    private fun boundMic(name: String = "23456789") = StandInMicrophone(name = name).apply {
        // These match the bindId and userId the reconnect test passes, so the bind record check
        // succeeds.
        bindKey = "bind-9"
        boundUserId = "user-1"
        bindStatus = 1
        authorized = true
    }

    @Test
    fun reconnectFindsTheMicrophoneBySerialNumber() {
        val app = RuntimeEnvironment.getApplication()
        val radio = MicRadio(boundMic()).install(app)
        val engine = FlutterEngine(app)
        engine.plugins.add(MicPlugin())
        val dart = DartDriver(engine)
        val channel = "insta360_mic_plugin/methods"
        // initialize replies at once, without any pumping.
        assertTrue(dart.call(channel, "initialize", mapOf("authId" to "auth-1", "userId" to "user-1")).replied)

        val reply = dart.call(channel, "reconnect", mapOf("serialNumber" to radio.mic.serialNumber, "bindId" to "bind-9"))
        // The reply arrives later, and the microphone is re-advertised every round until the scan
        // finds it.
        pumpUntil("reconnect", { radio.advertise() }) { reply.replied }
        // The reply's text becomes the failure message, so an error reply shows its details.
        assertFalse(reply.toString(), reply.isError)

        val snapshot = dart.call(channel, "getSnapshot", null).value as Map<*, *>
        assertEquals("connectionCompleted", snapshot["phase"])
        // Exactly one connection is made to the matched address.
        assertEquals(1, radio.connects)
        val disconnect = dart.call(channel, "disconnect", null)
        pumpUntil("disconnect") { disconnect.replied }
        assertFalse(disconnect.toString(), disconnect.isError)
        // After disconnect the snapshot phase returns to idle.
        assertEquals("idle", (dart.call(channel, "getSnapshot", null).value as Map<*, *>)["phase"])
    }

    @Test
    fun aMicrophoneWhoseNameIsNotInTheSerialIsNotTakenAndAnEndedScanEndsTheLookup() {
        // This advertised name is not part of the serial, so the lookup must not take this device.
        val radio = MicRadio(boundMic(name = "Insta360 Mic")).install(RuntimeEnvironment.getApplication())
        val manager = DeviceBindManager()
        val call = start { coroutineScope(TimedLookupSuspendLambda(radio.mic.serialNumber, manager)) }
        // Waits until the scan has seen the device, so a missing connection cannot come from a
        // scan that never found it.
        pumpUntil("the lookup's scan", { radio.advertise() }) { manager.connection.state.value.devices.isNotEmpty() }
        assertTrue(manager.connection.state.value.isScanning)
        // A non-matching device neither stops the scan nor ends the lookup.
        assertFalse(call.isCompleted)

        // Ending the scan from outside makes the lookup finish with DeviceNotFound and no
        // connection.
        manager.connection.stopScan()
        pumpUntil("the lookup to end") { call.isCompleted }
        // getCompleted is an experimental coroutines API, hence the suppression.
        @Suppress("OPT_IN_USAGE")
        assertEquals(BleConnectError.DeviceNotFound, (call.getCompleted() as GattFailure).code)
        assertEquals(0, radio.connects)
    }

    @Test
    fun anEmptySerialNumberMatchesNothingAndStartsNoScan() {
        MicRadio(boundMic()).install(RuntimeEnvironment.getApplication())
        val manager = DeviceBindManager()
        val call = start { coroutineScope(TimedLookupSuspendLambda("", manager)) }
        // No step is passed, so the lookup completes without any advertisement.
        pumpUntil("the lookup") { call.isCompleted }
        @Suppress("OPT_IN_USAGE")
        assertEquals(BleConnectError.DeviceNotFound, (call.getCompleted() as GattFailure).code)
        // No scan is left pending for an empty serial.
        assertFalse(manager.connection.scanPending)
    }

    @Test
    fun theScanShowsOnlyMicrophones() {
        val radio = MicRadio(boundMic()).install(RuntimeEnvironment.getApplication())
        // A second device of another kind with its own address, advertised together with the
        // microphone.
        val other = MicRadio(StandInMicrophone(address = "C0:FF:EE:00:00:02", name = "Other"), kind = 2)
        val controller = AccessoryController("auth-1", "user-1")
        controller.startScan()
        pumpUntil("both devices in the scan", { radio.advertise(); other.advertise() }) {
            // The underlying connection lists both devices, so the filtering happens in the
            // facade's snapshot.
            controller.local.connection.state.value.devices.size == 2
        }
        pumpUntil("the facade's snapshot") { controller.scanSnapshot.value.devices.isNotEmpty() }
        // Only the microphone remains, identified by its address.
        assertEquals(listOf(radio.mic.address), controller.scanSnapshot.value.devices.map { it.id })
        controller.stopScan()
        // Waits for the scan to stop so no pending scan is left behind.
        pumpUntil("the scan to stop") { !controller.local.connection.scanPending }
    }
}
