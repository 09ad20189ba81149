/*
 * Runs the whole binding flow of DeviceBindManager under Robolectric with MicRadio installed on
 * the application. The steps are scan, resolve a link, open the bind channel, read device info,
 * authorise, pre-bind, confirm, read the bind info and unbind. The test runs on the main looper's
 * thread, so each suspend call runs on Dispatchers.IO while pumpUntil idles the main looper until
 * the call completes. Anything posted to the main thread runs only inside those idle calls. Steps
 * reported through the callbacks are collected so their order can be checked.
 */
package com.melsatra.insta360micsdk.internal

import android.app.Application
import android.os.Looper
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The bind manager's flow over BLE against the stand-in microphone: connect, authorise, bind, unbind. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BindFlowTest {
    /**
     * Polls done and runs the main looper's queued tasks between checks, failing with the given
     * label after 60 s; the 5 ms sleep leaves the IO threads time to post work.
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
        // The call runs outside the test's thread so that thread stays free to pump the looper; if
        // block throws, getCompleted rethrows that exception.
        val job: Deferred<T> = GlobalScope.async(Dispatchers.IO) { block() }
        pumpUntil("the call") { job.isCompleted }
        // getCompleted is experimental in kotlinx.coroutines, and here it is only reached after
        // isCompleted has turned true.
        @Suppress("OPT_IN_USAGE")
        return job.getCompleted()
    }

    @Test
    fun bindAndUnbindTheMicrophone() {
        val radio = MicRadio().install(RuntimeEnvironment.getApplication())
        val manager = DeviceBindManager()
        manager.connection.startScanning()
        // advertise runs on every poll, so a scan that starts late still sees an advertisement.
        pumpUntil("the microphone in the scan") { radio.advertise(); manager.connection.state.value.devices.isNotEmpty() }
        val mac = manager.connection.state.value.devices.single().id

        // The cast fails the test if resolveBinding returns anything other than SuccessCapability.
        val link = runPumping { manager.resolveBinding(mac) } as SuccessCapability
        val session = manager.createBindChannel(link.capability)
        runPumping { session.connect() }
        val steps = ArrayList<BindStep>()
        val info = runPumping { manager.fetchDeviceInfo(session) { steps.add(it) } } as StepSuccess<*>
        val device = info.value as DeviceSession
        assertEquals(radio.mic.serialNumber, device.deviceInfo.serialNumber)

        assertTrue(runPumping { manager.authorize(session, "user-1") { steps.add(it) } } is StepSuccess<*>)
        // fetchDeviceInfo and authorize report into the same list, so it shows GETDEVICEINFO
        // followed by the three authorisation steps in order.
        assertEquals(listOf(BindStep.GETDEVICEINFO, BindStep.AUTHBEGIN, BindStep.AUTHWAIT, BindStep.AUTHFINISH), steps)

        assertTrue(runPumping { manager.preBindDevice(device, "bind-9", "user-1", "u***@x") } is Success)
        assertTrue(runPumping { manager.confirmBind(device, "bind-9", "user-1", "u***@x") } is SuccessState)
        assertEquals(BindStatus.BOUND, runPumping { manager.fetchDeviceBindInfo(device) }.bindStatus)
        assertTrue(runPumping { manager.unbindDevice(device, "bind-9", "user-1", "u***@x") } is UnbindSuccess)
        // After the unbind, the microphone's raw bindStatus is back to 0.
        assertEquals(0, radio.mic.bindStatus)
    }
}
