package com.melsatra.insta360micsdk.internal

/**
 * Error variant carrying a message, printed as Transport(message=…).
 */
internal data class TransportError(override val message: String) : Describable() {
    override fun toString(): String = "Transport(message=$message)"
}
