package com.melsatra.insta360micsdk.recordingfile

/** Audio format of a recording file on the device. */
enum class RecordingFileFormat {
    Wav,
    Opus,
}
