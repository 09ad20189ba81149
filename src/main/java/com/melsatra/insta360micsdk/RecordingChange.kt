/*
 * When recording starts, stamps the attempt with a new recordingRound, queries the current file
 * reference and stores it in the recording status.
 */
package com.melsatra.insta360micsdk

import com.melsatra.insta360micsdk.recording.RecordingStatus
import com.melsatra.insta360micsdk.recordingfile.queryCurrentRecordingFileRef
import kotlinx.coroutines.flow.update

/** Handles recording state changes: queries the recording file ref and updates [RecordingStatus]. */
internal suspend fun AccessoryController.handleRecordingChange(recording: Boolean) {
    if (!recording) return
    val round = ++recordingRound
    val fileRef = queryCurrentRecordingFileRef() ?: return
    // The write is skipped if recording stopped or a newer start raised recordingRound meanwhile,
    // e.g. round 3 loses once round 4 exists.
    _recordingStatus.update { status ->
        if (status.isRecording && round == recordingRound) status.copy(currentFile = fileRef) else status
    }
}
