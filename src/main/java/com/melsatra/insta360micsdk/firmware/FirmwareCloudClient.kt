package com.melsatra.insta360micsdk.firmware

import java.util.concurrent.CancellationException
import okio.ByteString.Companion.toByteString

/**
 * Error text for the user: the non-blank message, else the exception class name.
 */
private fun Throwable.describeForUser(): String =
    message?.takeIf { it.isNotBlank() } ?: this::class.simpleName ?: "Network request failed"

/**
 * Runs a network download step, rethrowing cancellation and wrapping other failures in [FirmwareDownloadException].
 */
private suspend fun <T> downloadNetworkStage(block: suspend () -> T): T {
    // Cancellation is rethrown untouched so coroutine cancellation still propagates instead of
    // surfacing as a download failure.
    return try {
        block()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        // Every other failure becomes code 7002 with no status code; the original exception is
        // kept as the cause.
        throw FirmwareDownloadException(
            7002,
            e.describeForUser(),
            cause = e
        )
    }
}

/**
 * Random token built from 8 secure random bytes.
 */
private fun randomToken(): String = secureRandomBytes(8).toByteString().hex()
