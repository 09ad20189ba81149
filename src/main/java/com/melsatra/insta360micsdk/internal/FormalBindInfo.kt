/*
 * Holds a ConfirmBindResultCode with the bind key, user ID, serial number and account, plus one
 * shared PARSER instance.
 */
package com.melsatra.insta360micsdk.internal

data class FormalBindInfo(
    val resultCode: ConfirmBindResultCode,
    val bindKey: String,
    val userId: String,
    val serialNumber: String,
    val account: String
) {
    companion object {
        @JvmField
        val PARSER: FormalBindInfoParser = FormalBindInfoParser()
    }
}
