package app.record.config

import android.content.Context
import app.record.model.Encoder
import io.flutter.plugin.common.MethodCall

/** Reads a start/startStream call's arguments into a [RecordConfig]. */
object RecordConfigParser {
    @JvmStatic
    fun parse(call: MethodCall, context: Context): RecordConfig {
        val encoderName = call.argument<String>("encoder")
        val encoder = Encoder.from(encoderName) ?: throw IllegalArgumentException("Unknown encoder: $encoderName")
        // An empty path counts as no path: the audio is streamed.
        val path = call.argument<String>("path")?.takeIf { it.isNotEmpty() }
        return RecordConfig(
            path,
            encoder,
            call.argument<Number>("bitRate")?.toInt() ?: 128000,
            call.argument<Number>("sampleRate")?.toInt() ?: 44100,
            (call.argument<Number>("numChannels")?.toInt() ?: 2).coerceIn(1, 2),
            call.argument<Boolean>("useLegacy") ?: false,
        )
    }
}
