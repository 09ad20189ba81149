package com.melsatra.insta360micsdk.internal

/**
 * Error variant carrying a message, printed as Canceled(message=…).
 */
internal data class CanceledError(override val message: String) : Describable() {
    override fun toString(): String = "Canceled(message=$message)"
}
