/*
 * Drives the accessory commands of BindChannel directly over SeamTransport wired to a
 * StandInMicrophone, with no BLE layer in between. Each test builds its own channel on the
 * instance's microphone. The microphone's fields (userConfirms, bindStatus, lastTimeSync) both
 * steer its replies and expose what the device recorded. The tests cover authorisation with and
 * without the user's confirmation, and the sequence of pre-bind, formal bind, info query, unbind
 * and time sync.
 */
package com.melsatra.insta360micsdk.internal

import com.clj.fastble.device.StandInMicrophone
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

/** The bind, authorise and unbind commands of the accessory channel against the stand-in microphone. */
class BindCommandsTest {
    /**
     * JUnit 4 creates a new instance for every test method, so each test gets a fresh microphone
     * and its bind state does not leak into the next test.
     */
    private val mic = StandInMicrophone()

    private fun channel(): BindChannel {
        val transport = SeamTransport(mic, FrameContext(247, 1000))
        val channel = BindChannel(ProtocolClient(transport))
        // Waits until something collects the transport's frames before any command is sent, so the
        // microphone's first reply is not emitted with nobody listening.
        runBlocking { transport.ready() }
        return channel
    }

    @Test
    fun authoriseWaitsForTheUsersConfirmationOnTheDevice() = runBlocking {
        val channel = channel()
        var waited = false
        // withTimeout caps the whole authorisation at 5 s, so a wait that never ends fails the
        // test instead of hanging it.
        val info = withTimeout(5000) { authorize(channel, AuthorizeRequestInfo("user-1"), 5, { waited = true }) }
        assertTrue("the wait step ran", waited)
        assertEquals(AuthorizeType.AUTHORIZE, info.authorizeType)
        assertEquals(mic.serialNumber, info.serialNumber)
        // Once authorised, the state query answers at once and the step does not run again.
        waited = false
        authorize(channel, AuthorizeRequestInfo("user-1"), 5, { waited = true })
        assertTrue(!waited)
    }

    @Test
    fun authoriseFailsWhenTheUserNeverConfirms() = runBlocking {
        // Set before the channel is built, so the microphone never confirms and authorize must
        // throw with the message asserted below.
        mic.userConfirms = false
        val channel = channel()
        try {
            authorize(channel, AuthorizeRequestInfo("user-1"), 1, {})
            fail("authorised without confirmation")
        } catch (e: Throwable) {
            assertEquals("授权失败", e.message)
        }
    }

    @Test
    fun bindQueryAndUnbindKeepTheDevicesRecord() = runBlocking {
        val channel = channel()
        // After a successful pre-bind the microphone's raw bindStatus reads 2. Formal bind then
        // stores the bind key, user id and masked account, which getBindDeviceInfo reads back.
        val pre = preBind(channel, PreBindRequestInfo("bind-9", "user-1", mic.serialNumber, "u***@x"))
        assertEquals(PreBindResultCode.SUCCESS, pre.resultCode)
        assertEquals(2, mic.bindStatus)
        val formal = formalBind(channel, FormalBindRequestInfo("bind-9", "user-1", mic.serialNumber, "u***@x"))
        assertEquals(ConfirmBindResultCode.SUCCESS, formal.resultCode)
        val info = getBindDeviceInfo(channel)
        assertEquals(BindStatus.BOUND, info.bindStatus)
        assertEquals("bind-9", info.bindKey)
        assertEquals("user-1", info.userId)
        assertEquals("u***@x", info.account)

        // Another user is refused while the device is bound.
        val other = preBind(channel, PreBindRequestInfo("bind-7", "user-2", mic.serialNumber, "v***@y"))
        // The refusal comes back as the result code UNKNOWN, not as an exception.
        assertEquals(PreBindResultCode.UNKNOWN, other.resultCode)

        val unbound = unbind(channel, UnbindRequestInfo("bind-9", "user-1", mic.serialNumber, "u***@x"))
        assertEquals(UnbindResultCode.SUCCESS, unbound.resultCode)
        assertEquals(BindStatus.UNBOUND, getBindDeviceInfo(channel).bindStatus)
        // syncSystemTime returns 0, and the microphone must have stored a non-empty time payload.
        assertEquals(0, syncSystemTime(channel))
        assertTrue("the device got the phone's time", mic.lastTimeSync!!.isNotEmpty())
    }
}
