package com.melsatra.insta360micsdk.internal

/**
 * Error variant carrying a message, printed as Unknown(message=…).
 */
internal data class UnknownError(override val message: String) : Describable() {
    override fun toString(): String = "Unknown(message=$message)"
}
