package audio

import android.content.Context
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel

/**
 * One audio player of the audio plugin (PlatformBridge kind 23 keeps them by id). It keeps the
 * settings Dart created it with and its playback event stream
 * (`com.ryanheise.just_audio.events.<id>`); dispose ends the stream and closes the channel.
 */
class AudioPlayer(
    val context: Context,
    val messenger: BinaryMessenger,
    val id: String?,
    val audioLoadConfiguration: Map<Any?, Any?>?,
    val androidAudioEffects: List<Any?>?,
    val androidOffloadSchedulingEnabled: Boolean?
) {
    private val eventChannel = EventChannel(messenger, "com.ryanheise.just_audio.events.$id")
    private var eventSink: EventChannel.EventSink? = null
    var disposed = false
        private set

    init {
        eventChannel.setStreamHandler(object : EventChannel.StreamHandler {
            override fun onListen(arguments: Any?, events: EventChannel.EventSink) {
                eventSink = events
            }

            override fun onCancel(arguments: Any?) {
                eventSink = null
            }
        })
    }

    fun dispose() {
        if (disposed) return
        disposed = true
        eventSink?.endOfStream()
        eventSink = null
        eventChannel.setStreamHandler(null)
    }
}
