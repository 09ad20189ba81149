package com.melsatra.insta360micsdk.connection

/** What bind does when the device is already bound to someone: fail, or unbind first (keeping or deleting the recordings). */
enum class ForceUnbindMode {
    None,
    KeepRecordingFiles,
    DeleteRecordingFiles,
}
