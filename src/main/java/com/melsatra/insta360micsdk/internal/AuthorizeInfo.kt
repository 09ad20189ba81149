/*
 * Groups a device's type, serial number and authorization kind in one value.
 */
package com.melsatra.insta360micsdk.internal

data class AuthorizeInfo(val deviceType: String, val serialNumber: String, val authorizeType: AuthorizeType) {
    companion object
}
