package app.record.config

import app.record.model.Encoder

/** One recording's settings, as Dart sent them. [path] null means the audio is streamed. */
class RecordConfig(
    val path: String?,
    val encoder: Encoder,
    val bitRate: Int,
    val sampleRate: Int,
    val numChannels: Int,
    val useLegacy: Boolean,
)
