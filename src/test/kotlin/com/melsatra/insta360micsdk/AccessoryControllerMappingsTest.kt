/*
 * Pins the public error codes that internal connect and step failures turn into, which failures
 * count as transient, and the exact rules and messages of the facade's id checks. The failure
 * objects are built directly with null or sample status values, so no Bluetooth stack is involved.
 */
package com.melsatra.insta360micsdk

import com.melsatra.insta360micsdk.connection.ConnectionStep
import com.melsatra.insta360micsdk.internal.BleConnectError
import com.melsatra.insta360micsdk.internal.GattFailure
import com.melsatra.insta360micsdk.internal.StepFailure
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules the facade's public errors and argument checks rest on. */
class AccessoryControllerMappingsTest {

    @Test
    fun connectFailuresMapToThePublicCodes() {
        // Timeout and ServiceNotFound map to fixed codes when no GATT status is given.
        assertEquals(2106, GattFailure(BleConnectError.Timeout, null, null).toBleConnectException().code)
        assertEquals(2202, GattFailure(BleConnectError.ServiceNotFound, null, null).toBleConnectException().code)
        // A GATT status turns GattFailed/Unknown into 2201 with the status in the message.
        val withStatus = GattFailure(BleConnectError.Unknown, null, 133).toBleConnectException()
        assertEquals(2201, withStatus.code)
        assertTrue(withStatus.message!!.contains("133"))
        // Only GattFailed and Unknown are retried.
        assertTrue(GattFailure(BleConnectError.GattFailed, null, 8).isTransient())
        // PermissionMissing is not transient, so it is not retried.
        assertFalse(GattFailure(BleConnectError.PermissionMissing, null, null).isTransient())
        // The authentication code depends on the step that failed: AUTHFAIL 4105, SYNCFAIL 4101,
        // AUTHWAIT 4100.
        assertEquals(4105, StepFailure(ConnectionStep.AUTHFAIL, Exception()).toAuthenticationException().code)
        assertEquals(4101, StepFailure(ConnectionStep.SYNCFAIL, Exception()).toAuthenticationException().code)
        assertEquals(4100, StepFailure(ConnectionStep.AUTHWAIT, Exception()).toAuthenticationException().code)
    }

    @Test
    fun idsAreLimitedInUtf8Bytes() {
        // Each 好 takes 3 bytes in UTF-8, so ten of them make 30 bytes, within the limit of 31.
        requireUtf8Within("好".repeat(10), 31, "bindId") // 30 bytes
        try {
            // Eleven characters are only 33 bytes, yet still over 31, which shows the limit counts
            // bytes, not characters.
            requireUtf8Within("好".repeat(11), 31, "bindId") // 33 bytes, 11 characters
            // AssertionError is not an IllegalArgumentException, so it escapes the catch and fails
            // the test if the check lets the id through.
            throw AssertionError("accepted 33 bytes")
        } catch (e: IllegalArgumentException) {
            assertEquals("bindId must be at most 31 bytes in UTF-8, got 33", e.message)
        }
        try {
            // Whitespace alone counts as blank.
            requireNotBlank("  ", "userId")
            throw AssertionError("accepted a blank id")
        } catch (e: IllegalArgumentException) {
            assertEquals("userId must not be blank", e.message)
        }
    }
}
