/*
 * Immutable value naming a recording source and its phase, each as an id and a display label.
 */
package com.tencent.callenia.app

data class RecordingForegroundSession(
    val sourceId: String,
    val sourceLabel: String,
    val phase: String,
    val phaseLabel: String,
) {
    companion object {
        val deviceTypes = setOf("phone", "insta360")

        val recordingStates = setOf("connected", "starting", "recording", "paused", "stopping")
    }
}
