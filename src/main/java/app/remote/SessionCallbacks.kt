package app.remote

import android.util.Log

/**
 * Session callbacks of the viewport layout and the channel; kind selects the job:
 * 0 the viewport size tracker's listener (the view's size, told to Dart),
 * 1 the channel status (logged), 2 a privacy change of the channel (told to Dart),
 * 3 the session's own state hook (logged).
 */
class SessionEventHook(val session: RemoteControlSession, val kind: Int) : ChannelMessenger, SizeChangeCallback {
    override fun invoke(value: Any?) {
        when (kind) {
            2 -> if (value is Boolean) {
                session.eventSink(mapOf("type" to "phase3", "kind" to "privacyChanged",
                    "playerEpoch" to session.playerEpoch, "privacyScreenEnabled" to value))
            }
            else -> Log.i("WBRemoteControl", "session hook $kind $value")
        }
    }

    override fun invoke(width: Int, height: Int) {
        session.eventSink(mapOf("type" to "viewSize", "width" to width, "height" to height))
    }
}

/**
 * Session callbacks of the gesture tracker and the channel; kind selects the job:
 * 0 the hold state of a long press (told to Dart), 1 the connection id was acknowledged,
 * 2 a send failed, 3 the channel's epoch changed, 4 the video size (the session rescales).
 */
class SessionEventHandler(val session: RemoteControlSession, val kind: Int) : ChannelMessenger, SizeChangeCallback {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> session.eventSink(mapOf("type" to "hold", "active" to (value == true)))
            1 -> Log.i("WBRemoteControl", "connection id acknowledged $value")
            2 -> Log.w("WBRemoteControl", "remote-control send failed $value")
            3 -> Log.i("WBRemoteControl", "channel epoch $value")
            else -> Log.i("WBRemoteControl", "session event $kind $value")
        }
    }

    override fun invoke(width: Int, height: Int) {
        session.updateVideoSize(width, height)
    }
}

/** The channel's negotiation callback: the remote's reply snapshot reaches the session. */
class ChannelCallback(val session: RemoteControlSession) : ChannelMessenger {
    override fun invoke(value: Any?) {
        Log.i("WBRemoteControl", "negotiation $value")
    }
}

/** The negotiate result (state, retries, final) goes to Dart as a phase3 negotiate event. */
class ChannelResultCallback(val session: RemoteControlSession, val kind: Int) : EventDispatcher2 {
    override fun invoke(state: Any?, retries: Any?, final: Any?) {
        val epoch = session.playerEpoch ?: return
        if (!session.active) return
        session.eventSink(mapOf("type" to "phase3", "kind" to "negotiate", "playerEpoch" to epoch,
            "state" to state, "retries" to retries))
    }
}

/** Sets the stream quality the SDK asks the remote for. */
class VideoQualityController {
    fun setCurrentQuality(width: Int, height: Int, fps: Int, auto: Boolean) {
        com.landalia.sdk.LandaLiaFactory.setCurrentQuality(width, height, fps, auto)
    }
}
