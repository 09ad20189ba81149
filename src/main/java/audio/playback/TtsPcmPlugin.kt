package audio.playback

import android.os.Handler
import android.os.Looper
import app.bridge.PendingCallback
import app.callback.PlaybackCallback
import app.notify.DeferredAction
import app.oneid.bridge.ResultAdapter
import app.task2.DispatchTask
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * The TTS PCM plugin on `com.tencent.callenia/tts_pcm`: owns the [PcmPlayer], made at the sample rate
 * that the first write or setSpeed gives. write (sessionId, seq, pcm) queues a chunk; setSpeed (speed,
 * with sampleRate also a new rate) answers on the UI side; release ends the player. The player's log,
 * event and error callbacks reach Dart as onLog (PendingCallback kind 10), onEvent and onError.
 */
class TtsPcmPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    var channel: MethodChannel? = null
    @JvmField var player: PcmPlayer? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(binding.binaryMessenger, CHANNEL).also { it.setMethodCallHandler(this) }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel?.setMethodCallHandler(null)
        channel = null
        release(null)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val rate = call.argument<Int>("sampleRate")
        when (call.method) {
            "write" -> {
                val sessionId = call.argument<Int>("sessionId")
                val seq = call.argument<Int>("seq")
                val pcm = call.argument<ByteArray>("pcm")
                val player = player ?: rate?.let { newPlayer(it) }
                if (sessionId == null || seq == null || pcm == null || player == null) {
                    result.error("INVALID_ARGS", "sessionId, seq, pcm (and sampleRate before the first) required", null)
                    return
                }
                player.write(sessionId, seq, pcm)
                result.success(null)
            }
            "setSpeed" -> {
                val speed = call.argument<Number>("speed")?.toFloat()
                val player = player ?: rate?.let { newPlayer(it) }
                if (speed == null || player == null) {
                    result.error("INVALID_ARGS", "speed (and sampleRate before the first write) required", null)
                    return
                }
                player.handler.post(if (rate == null) SpeedOnlyTask(player, speed, DeferredAction(result, 1))
                    else SpeedUpdateTask(player, rate, speed, ResultAdapter(result, 9)))
            }
            "release" -> if (player == null) result.success(null) else release { result.success(null) }
            else -> result.notImplemented()
        }
    }

    private fun newPlayer(sampleRate: Int) = PcmPlayer(sampleRate,
        { block -> mainHandler.post { block() } },
        { level, message -> mainHandler.post(PendingCallback(this, level, message, 10)) },
        { seq, writes -> channel?.invokeMethod("onEvent", mapOf("seq" to seq, "writes" to writes)) },
        { seq -> channel?.invokeMethod("onError", mapOf("seq" to seq)) }).also { player = it }

    /** Releases the track on the player's thread (DispatchTask kind 28), then ends the thread. */
    private fun release(callback: PlaybackCallback?) {
        val player = player ?: return
        this.player = null
        player.handler.post(DispatchTask(28, player, callback))
        player.handler.post(PlaybackTask(player, null))
    }

    companion object {
        const val CHANNEL = "com.tencent.callenia/tts_pcm"
    }
}
