package com.melsatra.insta360micsdk.internal

/**
 * Why the device refused or ended a meeting-file transfer: 16, 17 and 19 are the device statuses the
 * recording-file extension maps (not found, busy, recording); the others follow in declaration order.
 */
enum class FileTransferError(val code: Int) {
    FileNotFound(16),
    FileTransBusy(17),
    FileNotRecording(18),
    FileRecording(19),
    FileTransError(20),
    UserCancel(21),
    Unknown(-1),
}

/** A meeting-file transfer that failed for [reason]; [interrupted] when it broke off midway. */
class FileTransferException(val reason: FileTransferError, val interrupted: Boolean = false) :
    RuntimeException("file transfer failed: $reason" + if (interrupted) " (interrupted)" else "")
