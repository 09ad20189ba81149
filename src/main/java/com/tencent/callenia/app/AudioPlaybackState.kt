package com.tencent.callenia.app

/** What the playback notification shows: title, position and duration (ms), playing, rate. */
data class AudioPlaybackState(
    val title: String,
    val position: Long,
    val duration: Long,
    val playing: Boolean,
    val rate: Double,
)
