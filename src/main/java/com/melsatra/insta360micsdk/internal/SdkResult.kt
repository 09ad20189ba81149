package com.melsatra.insta360micsdk.internal

/** Outcome of a device command that reports failure as a value: [SdkSuccess] or [SdkFailure]. */
sealed class SdkResult<out T>

data class SdkSuccess<out T>(val value: T) : SdkResult<T>()

data class SdkFailure(val error: Describable) : SdkResult<Nothing>()

/** A device command failed with this message. */
data class CommandError(override val message: String) : Describable() {
    override fun toString(): String = "Command(message=$message)"
}

/** A file to send was missing or empty. */
data class InvalidFileError(override val message: String) : Describable() {
    override fun toString(): String = "InvalidFile(message=$message)"
}

/** Reads a whole local file. */
object FileBytes {
    fun read(path: String): ByteArray = java.io.File(path).readBytes()
}
