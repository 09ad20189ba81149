package audio.playback

import io.flutter.plugin.common.MethodChannel

/** The TTS PCM plugin as its log task sees it: the channel to Dart (null until attached). */
class TtsPcmPlugin {
    var channel: MethodChannel? = null
}
