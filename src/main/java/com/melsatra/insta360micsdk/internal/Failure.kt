/*
 * A BaseBleMessage reporting an error; its category defaults to DEVICE_COMMAND.
 */
package com.melsatra.insta360micsdk.internal

internal data class Failure(
    val source: ErrorCategory = ErrorCategory.DEVICE_COMMAND,
    val code: Int? = null,
    val cause: Throwable? = null
) : BaseBleMessage()
