/*
 * Carries an unbind outcome (result code, bind key, user ID, serial number and account) plus one
 * shared parser instance.
 */
package com.melsatra.insta360micsdk.internal

data class UnbindInfo(
        val resultCode: UnbindResultCode,
        val bindKey: String,
        val userId: String,
        val serialNumber: String,
        val account: String,
    ) {
        internal class UnbindInfoParser

        companion object {
            private val parser = UnbindInfoParser()
        }
    }
