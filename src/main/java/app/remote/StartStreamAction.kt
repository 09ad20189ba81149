/*
 * Starts a remote-control video stream on a platform view from Flutter method-call arguments, and
 * binds touch gestures only when starting succeeds. startStream readies the SDK, checks the URL
 * and stops any previous stream. It then builds a negotiation snapshot, bumps the stream
 * generation, creates the pull stream through the session's factory, and attaches listeners and
 * the render surface. Finally it plays either at once or after a background host lookup. Each
 * failure reports an error state and returns false.
 */
package app.remote

import android.util.Log
import app.remote.input.NoUserIdentity
import app.remote.input.Snapshot
import app.remote.input.StreamStats
import app.remote.input.UserIdentity
import app.remote.input.ControlUser
import com.landalia.sdk.ILandaLiaPlayStream
import com.landalia.sdk.MediaDefine

/**
 * 开始拉流并渲染到Surface上
 */
internal class StartStreamAction(
    private val remoteControlSession: RemoteControlSession,
    private val streamUrl: String,
    private val pullAddress: String?,
    private val postPathPrefix: String?,
    private val isHardwareDecoder: Boolean,
    private val methodCall: io.flutter.plugin.common.MethodCall,
    private val phase2DispatchQueue: String?,
    private val gestureHandler: TouchGestureHandler
) : (VideoPlatformView) -> Boolean {
    override fun invoke(p1: VideoPlatformView): Boolean {
        val streamStarted = startStream(p1)
        if (streamStarted) {
            gestureHandler.bind(p1)
        }
        return streamStarted
    }

    private fun startStream(platformView: VideoPlatformView): Boolean {
        val session = remoteControlSession
        val surfaceView = platformView.surfaceView
        val playerEpoch = methodCall.argument<String?>("phase3PlayerEpoch")
        // Only a Boolean true enables phase 3; a missing argument or a string "true" leaves it
        // off.
        val phase3Enabled = methodCall.argument<Any?>("phase3Enabled") == true
        val currentQuality = methodCall.argument<Map<*, *>?>("currentQuality")
        val negotiation = methodCall.argument<Map<*, *>?>("phase3Negotiation")
        // sdkReady is set only after ensureSdkReady returns, so a throwing attempt is retried on
        // the next start.
        if (!session.sdkReady) {
            try {
                session.ensureSdkReady()
                session.sdkReady = true
            } catch (e: Throwable) {
                Log.e("WBRemoteControl", "ensureSdkReady failed", e)
                session.reportState("error", "streamFailed", "sdk not ready")
                return false
            }
        }
        // Checked before stopStream, so a rejected URL leaves the current stream playing.
        if (!streamUrl.startsWith("webrtc://")) {
            session.reportState("error", "streamFailed", "stream url must start with webrtc://")
            return false
        }
        session.stopStream()
        // A missing controlUser gives a null identity, and a missing or empty userId gives
        // NoUserIdentity. Any other userId gives a UserIdentity whose missing fields become empty
        // strings.
        var snapshot: Snapshot? = if (negotiation == null) {
            null
        } else {
            val controlUser = negotiation["controlUser"] as? Map<*, *>
            val userId = controlUser?.get("userId") as? String ?: ""
            val privacyScreenEnabled = negotiation["privacyScreenEnabled"] as? Boolean
            val identity: ControlUser? = when {
                controlUser == null -> null
                userId.isEmpty() -> NoUserIdentity
                else -> UserIdentity(
                    userId,
                    controlUser["userName"] as? String ?: "",
                    controlUser["deviceId"] as? String ?: "",
                    controlUser["deviceName"] as? String ?: ""
                )
            }
            Snapshot(privacyScreenEnabled, identity)
        }
        // Without phase 3 only the control user is passed on
        if (!phase3Enabled) {
            // A snapshot whose identity is null becomes null itself here.
            snapshot = snapshot?.controlUser?.let { Snapshot(null, it) }
        }
        session.inputController.negotiation = snapshot
        // Incremented before the listeners are created so each captures this stream's number; a
        // counter at 2 becomes 3 and 3 is handed to PlayerEventReporter, VideoResolutionForwarder
        // and ResolvePullAddressTask.
        session.streamGeneration++
        val generation = session.streamGeneration
        val stats = session.streamStats
        stats.phase3Enabled = phase3Enabled
        // Frame, stall and first-frame counters are reset only in phase 3; otherwise earlier
        // values remain.
        if (phase3Enabled) {
            stats.frameCount = 0
            stats.stallCount = 0
            stats.firstFrameReported = false
        }
        session.reportState("connecting", null, null)
        // Resolution comes from the resw and resh query parameters of the stream URL.
        session.streamStats.updateResolution(
            StreamStats.queryParam(streamUrl, "resw"),
            StreamStats.queryParam(streamUrl, "resh")
        )
        Log.i("WBRemoteControl", "create player hardwareDecoder=$isHardwareDecoder")
        val listener = PlayerEventReporter(session, generation, playerEpoch)
        val stream = session.pullStreamFactory.invoke(isHardwareDecoder, listener)
        // A null from the factory fails before any listener or view is attached.
        if (stream == null) {
            session.reportState("error", "streamFailed", "createLandaLiaPullStream returned null")
            return false
        }
        session.pullStream = stream
        session.dispatchQueueHandler.invoke(phase2DispatchQueue)
        // Applies width, height and fps read from the currentQuality argument, tagged "start".
        session.updateQuality(
            RemoteControlSession.qualityValue("width", currentQuality),
            RemoteControlSession.qualityValue("height", currentQuality),
            RemoteControlSession.qualityValue("fps", currentQuality),
            false,
            "start"
        )
        session.playerEpoch = playerEpoch
        session.phase3Enabled = phase3Enabled
        if (phase3Enabled) {
            stream.setMonitorListener(listener)
        }
        // Media events are forwarded only when the inner player is an ILandaLiaPlayStream.
        val playStream = stream.innerPlayer as? ILandaLiaPlayStream
        if (playStream != null) {
            val eventListener = VideoResolutionForwarder(session, generation)
            session.playStream = playStream
            session.mediaListener = eventListener
            playStream.addMediaEventListener(eventListener)
        }
        val viewAccepted = session.pullStream?.setView(surfaceView, MediaDefine.RenderFillMode.KEEP_RATION_BLACK)
        // A null result always fails, while false fails only in phase 3. Without phase 3 a
        // rejected surface is ignored and playback continues.
        if (viewAccepted == null || (session.phase3Enabled && !viewAccepted)) {
            session.stopStream()
            session.reportState("error", "streamFailed", "setView rejected render surface")
            return false
        }
        // The prefix is set before any pull URL is set or play is called.
        if (!postPathPrefix.isNullOrEmpty()) {
            Log.i("WBRemoteControl", "setPostPathPrefix $postPathPrefix")
            stream.setPostPathPrefix(postPathPrefix)
        }
        if (!pullAddress.isNullOrEmpty()) {
            // A literal IP address is used directly, a host name is resolved on a worker thread
            if (pullAddress.isNotEmpty() && (Character.isDigit(pullAddress[0]) || pullAddress.contains(':'))) {
                stream.setPullAddress(pullAddress)
                stream.setPullUrl(streamUrl)
                stream.play()
            } else {
                // Play is left to ResolvePullAddressTask, so this returns true before playback
                // begins. The task gets the generation and stream captured here.
                Thread(
                    ResolvePullAddressTask(session, pullAddress, generation, stream, streamUrl),
                    "wb-rc-resolve-ip"
                ).start()
            }
        } else {
            // Without a pull address only the URL is set.
            stream.setPullUrl(streamUrl)
            stream.play()
        }
        return true
    }
}
