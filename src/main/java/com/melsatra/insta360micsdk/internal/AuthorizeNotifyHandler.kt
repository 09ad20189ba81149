/*
 * Handles a device notification while an authorization result is awaited. It drops payloads under
 * five bytes. For an authorize command it decodes the payload and resumes the waiting coroutine
 * with the result. Any other command is only logged, and the continuation is left suspended.
 */
package com.melsatra.insta360micsdk.internal

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class AuthorizeNotifyHandler(
    private val continuation: CancellableContinuation<AuthorizeInfo>
) : (Listener) -> Unit {

    override fun invoke(listener: Listener) {
        // Throws ClassCastException if the listener is not an IndexedEntry.
        val entry = listener as IndexedEntry
        logTagged("ACCESSORY_SDK", "authorizeByTRC Notify 收到设备上报 cmd=${NotifyCommandParser.parseCommand(entry.index).name}, size=${entry.frame.data.size}")
        // For example, a 4-byte payload returns here, before the command is checked and without
        // resuming the continuation.
        if (entry.frame.data.size < 5) {
            logTagged("ACCESSORY_SDK", "authorizeByTRC Notify payload too short: ${entry.frame.data.size}")
            return
        }

        when (NotifyCommandParser.parseCommand(entry.index)) {
            NotifyAuthorizeCommand -> {
                val authResponse =
                    AuthResponseParser.decode(entry.frame.data, ResponseMeta(1, entry.index))
                logTagged("ACCESSORY_SDK", "authorizeByTRC Notify TrcNotifyAuthorize: $authResponse")
                // A second authorize frame would otherwise resume an already resumed continuation,
                // which throws IllegalStateException.
                if (continuation.isActive) {
                    continuation.resume(authResponse)
                }
            }

            else -> {
                logTagged("ACCESSORY_SDK", "authorizeByTRC Notify 未处理: cmd=${NotifyCommandParser.parseCommand(entry.index).name}")
            }
        }
    }
}
