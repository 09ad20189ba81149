package com.melsatra.insta360micsdk.internal

/**
 * Error variant carrying a message, printed as Timeout(message=…).
 */
internal data class TimeoutError(override val message: String) : Describable() {
    override fun toString(): String = "Timeout(message=$message)"
}
