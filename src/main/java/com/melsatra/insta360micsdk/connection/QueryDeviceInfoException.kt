/*
 * Extends AccessoryException with the ConnectionStep in which the device-info query failed;
 * UNKNOWN provides the code 4000.
 */
package com.melsatra.insta360micsdk.connection

import com.melsatra.insta360micsdk.AccessoryException

class QueryDeviceInfoException(
    code: Int,
    message: String,
    val step: ConnectionStep,
    cause: Throwable? = null
) : AccessoryException(code, message, cause) {
    companion object {
        const val UNKNOWN = 4000
    }
}
