/*
 * Runs one remote-control streaming session. It owns the pull and play streams, the viewport, the
 * control channel and the touch tracker, and reports state and phase-3 results to Dart through
 * eventSink. Commands enter through handleCommand, which checks the player epoch and the active
 * flag. It then queries or switches monitors, locks input, or builds protobuf payloads for privacy
 * and encode parameters that go out over the channel. The generation counter separates stream
 * lifetimes: a call that captured an older generation is reported obsolete or dropped, and release
 * bumps the counter before teardown. Display queries need both a shown frame (surfaceReady) and an
 * open channel (channelReady), and release cancels each query's timeout before it stops and
 * destroys the stream.
 */
package app.remote

import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.bridge.NullableReply as StreamFunction
import app.remote.input.NegotiateFactory
import app.remote.input.PendingQuery
import app.remote.input.RemoteControlChannel
import app.remote.input.RemoteViewport
import app.remote.input.Snapshot
import app.remote.input.TouchGestureTracker
import app.task2.DispatchTask
import com.landalia.sdk.ILandaLiaPlayStream
import com.landalia.sdk.LandaLiaSDK
import com.landalia.sdk.MediaDefine
import com.landalia.sdk.pull.LandaLiaPullStream
import app.remote.input.StreamStats
import com.landalia.sdk.pull.ILandaLiaPullStream
import com.tencent.tcg.protocol.`InputProto$InputMessage` as InputMessage
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.util.concurrent.ThreadLocalRandom

class RemoteControlSession(
    val appContext: Context,
    @JvmField val eventSink: ViewLifecycleCallback,
) {
    var released = false
    // First failure of a release; every later release refuses to run while it is set.
    var releaseFailure: Throwable? = null
    /**
     * The current stream. Only a release that succeeds clears it, and queryDisplays and
     * switchDisplay compare against it by identity to tell whether the stream was replaced during
     * an SDK call.
     */
    @JvmField var pullStream: ILandaLiaPullStream? = null
    /**
     * The state last sent by reportState, which drops repeats. Release resets it to null, so the
     * first state of the next stream is always sent.
     */
    var lastState: String? = null
    /**
     * Release bumps this value. Callers capture it before a stream call and compare it afterwards,
     * so a release that ran in between turns the result obsolete. It is volatile so that a read
     * made after an SDK call sees a bump from another thread.
     */
    @Volatile
    var generation = 0
    var playStream: ILandaLiaPlayStream? = null
    /**
     * Release removes it from playStream before dropping both references.
     */
    var mediaListener: VideoResolutionForwarder? = null
    /**
     * The token a command must echo as "playerEpoch". While it is null, every command is obsolete.
     */
    @JvmField var playerEpoch: String? = null
    /**
     * The phase-3 switch. While it is false, commands return unsupported and
     * reportInventoryResult, updatePrivacy and maybeQueryDisplays do nothing.
     */
    @JvmField var active = false
    /**
     * Set by onPlayerFirstFrame. Together with channelReady, it gates every monitor query and
     * every display switch.
     */
    var surfaceReady = false
    @JvmField var channelReady = false
    /**
     * Set once a silent monitor query has been issued for this player, so later silent queries are
     * deduplicated until release.
     */
    var monitorRequested = false
    /**
     * Set when maybeQueryDisplays fires. This limits the automatic silent query to one per player
     * until release.
     */
    var autoQueryPending = false
    /**
     * The queries in flight, one for each source. Each one carries its timeout callback so that
     * release can cancel it.
     */
    var silentQuery: StreamSession? = null
    var userQuery: StreamSession? = null
    /**
     * Recorded at release from the last query, with the user query taking precedence over the
     * silent one.
     */
    var lastObservationId: String? = null
    val mainHandler = Handler(Looper.getMainLooper())
    val layoutTracker = androidx.core.view.d_2(SessionEventHook(this, 0), SessionEventHandler(this, 4))
    val qualityController = VideoQualityController()
    val streamCallback = StreamFunction(17)
    val stateHook = SessionEventHook(this, 3)
    val destroyAction = StreamFunction(18)
    /**
     * Starts at scale 1.0. The channel and the tracker share this same viewport instance.
     */
    @JvmField val displayState = RemoteViewport().apply { scale = 1.0f }
    @JvmField val controlChannel = RemoteControlChannel(displayState)
    /**
     * A random value in [0, Long.MAX_VALUE). Together with the generation, it forms observation
     * ids such as "42:3".
     */
    val sessionId = ThreadLocalRandom.current().nextLong(Long.MAX_VALUE)
    /**
     * Stays -1 until a release with a pending query records the generation that query belonged to.
     */
    var lastEpoch = -1
    val videoPipeline = TouchGestureTracker(appContext, controlChannel, displayState)

    init {
        // Registers the session's handlers on the tracker and the channel while the object is
        // built, before any stream can deliver events.
        videoPipeline.onStateChanged = SessionEventHandler(this, 0)
        controlChannel.onAckCallback = SessionEventHandler(this, 1)
        controlChannel.onFailureCallback = SessionEventHandler(this, 2)
        controlChannel.onStatusCallback = SessionEventHook(this, 1)
        controlChannel.onPrivacyChanged = SessionEventHook(this, 2)
        controlChannel.negotiationCallback = ChannelCallback(this)
        controlChannel.onEpochChanged = SessionEventHandler(this, 3)
        controlChannel.onNegotiateResult = ChannelResultCallback(this, 0)
        controlChannel.privacyObserver = PrivacyStateCallback(this)
        // The remote's privacy state reaches Dart for the current channel epoch only.
        controlChannel.onPrivacyState = object : EventForwarder {
            override fun invoke(epoch: Any?, enabled: Any?) {
                // The comparison uses equals, so an event only passes when its epoch equals the
                // channel's current epochId.
                if (epoch == controlChannel.epochId) controlChannel.onPrivacyChanged?.invoke(enabled)
            }
        }
    }

    /**
     * Sends a user inventoryResult event. Once release has cleared playerEpoch or the session is
     * inactive, a late result is dropped.
     */
    fun reportInventoryResult(outcome: String) {
        val epoch = playerEpoch
        if (epoch == null || !active) return
        eventSink(
            mapOf(
                "type" to "phase3",
                "kind" to "inventoryResult",
                "playerEpoch" to epoch,
                "source" to "user",
                "outcome" to outcome,
            )
        )
    }

    fun reportState(state: String, errorKind: String?, message: String?) {
        // Repeats are suppressed only when no errorKind is given. For example, a second "playing"
        // is dropped, but "error" with an errorKind is always sent.
        if (state == lastState && errorKind == null) return
        lastState = state
        eventSink(mapOf("type" to "state", "state" to state, "errorKind" to errorKind, "message" to message))
    }

    /**
     * Creates the remote_control_log folder under the app's external files directory on first use.
     * The SDK's log config receives its absolute path.
     */
    fun logDirectoryPath(): String {
        val dir = File(appContext.getExternalFilesDir(null), "remote_control_log")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir.absolutePath
    }

    fun startMonitorQuery(epoch: Int, user: Boolean) {
        // Ties the query to this session and the current generation. For example, session 42 at
        // generation 3 gives "42:3".
        val observationId = "$sessionId:$epoch"
        val query = StreamSession(observationId, user)
        // The query is stored by source. This lets QueryTask find it through primaryObserver and
        // secondaryObserver, and lets release cancel its callback.
        if (user) {
            userQuery = query
        } else {
            silentQuery = query
        }
        val callback = DispatchTask(24, query, this)
        // The timeout task is kept on the query, because release cancels the task through this
        // reference.
        query.pendingCallback = callback
        if (Log.isLoggable(TAG, Log.INFO)) {
            Log.i(
                TAG,
                "phase3 monitorQuery outcome=invoked source=${if (user) "user" else "silent"} obs=$observationId",
            )
        }
        // The query's callback runs after five seconds unless the query is released first.
        mainHandler.postDelayed(callback, 5000L)
    }

    /**
     * Returns "accepted", "obsolete" or "unavailable". A stream, a shown frame and a ready channel
     * are all required before the SDK is asked for the monitor list.
     */
    fun queryDisplays(user: Boolean): String {
        val stream = pullStream
        var duplicate = false
        if (stream != null && surfaceReady && channelReady) {
            // A user query is a duplicate while an unpaused user query is pending. A silent query
            // is a duplicate once monitorRequested is set. A duplicate still answers "accepted".
            if (user) {
                val pending = userQuery
                if (pending != null && !pending.paused) {
                    duplicate = true
                }
            } else {
                duplicate = monitorRequested
            }
            if (duplicate) {
                if (Log.isLoggable(TAG, Log.INFO)) {
                    Log.i(TAG, "phase3 monitorQuery outcome=dedup source=${if (user) "user" else "silent"}")
                }
                return "accepted"
            }
            // If release runs during requestMonitorList, the generation differs or the stream is
            // no longer the same one. The answer is then "obsolete" and no timeout is armed.
            val epoch = generation
            try {
                stream.requestMonitorList()
                if (epoch == generation && pullStream === stream) {
                    // Only silent queries set monitorRequested, so a user query can be repeated
                    // once the previous one is paused.
                    if (!user) {
                        monitorRequested = true
                    }
                    startMonitorQuery(epoch, user)
                    return "accepted"
                }
                return "obsolete"
            } catch (e: RuntimeException) {
                if (Log.isLoggable(TAG, Log.INFO)) {
                    Log.i(TAG, "phase3 monitorQuery outcome=throw")
                }
                return "unavailable"
            }
        }
        if (Log.isLoggable(TAG, Log.INFO)) {
            Log.i(
                TAG,
                "phase3 monitorQuery outcome=unavailable player=${stream != null} frame=$surfaceReady channel=$channelReady",
            )
        }
        return "unavailable"
    }

    /** Handles a phase-3 command for the current player epoch and returns its outcome. */
    fun handleCommand(command: Map<String, Any?>): String {
        val epoch = playerEpoch
        // The epoch check runs before the active check, so a stale command is reported obsolete
        // even when the session is inactive.
        if (epoch == null || command["playerEpoch"] != epoch) return "obsolete"
        if (!active) return "unsupported"
        val kind = command["kind"]
        if (kind == "queryDisplays") {
            // The source field decides the kind of query: only "user" gives a user query, and any
            // other value gives a silent one.
            return queryDisplays(command["source"] == "user")
        }
        if (kind == "switchDisplay") {
            val rawId = command["displayId"]
            val stream = pullStream
            if (stream == null || !surfaceReady || !channelReady) return "unavailable"
            // The display id must be a string holding a non-negative integer. For example, "2"
            // gives 2, while "-1", "x" or the number 2 give unavailable.
            val text = rawId as? String ?: return "unavailable"
            val displayId = text.toIntOrNull() ?: return "unavailable"
            if (displayId < 0) return "unavailable"
            // This uses the same generation and identity check as queryDisplays. On success,
            // control falls through to "accepted".
            val epochBefore = generation
            try {
                stream.switchMonitor(displayId)
                if (epochBefore != generation) return "obsolete"
                if (pullStream !== stream) return "obsolete"
            } catch (e: RuntimeException) {
                return "unavailable"
            }
        } else if (kind == "setInputSuspended") {
            val suspended = command["suspended"] as? Boolean ?: return "unavailable"
            // Suspending resets the gesture first, so no half-finished touch sequence stays in the
            // tracker while input is locked.
            if (suspended) {
                videoPipeline.resetGesture()
            }
            controlChannel.inputLocked = suspended
            return "accepted"
        } else if (kind == "setPrivacy") {
            val enabled = command["enabled"] as? Boolean ?: return "unavailable"
            // The local snapshot is updated before the preset check, so a request that carries
            // presetId or imageBytes changes the snapshot and still returns unsupported.
            updatePrivacy(enabled)
            if (command["presetId"] != null || command["imageBytes"] != null) return "unsupported"
            var sent = false
            val channel = controlChannel
            if (channel.ready && channel.attachedStream != null) {
                // These three fields are saved so that they can be restored when the send fails.
                // This way the channel's privacy state only moves for a message that actually went
                // out.
                val previousEnabled = channel.privacyEnabled
                val previousRevision = channel.privacyRevision
                val previousDegraded = channel.privacyDegraded
                channel.markPrivacyPending(enabled)
                // Outer message: field 1 = 1, field 33 = privacy body (field 1 = enabled flag).
                val buffer = ByteArrayOutputStream()
                val payload = try {
                    val output = com.google.protobuf.CodedOutputStream.newInstance(buffer, 4096)
                    output.writeUInt32(1, 1)
                    // Byte 8 is the protobuf tag of field 1 with varint wire type (1 << 3 | 0). It
                    // is followed by the value 1 or 0.
                    val body = byteArrayOf(8, (if (enabled) 1 else 0).toByte())
                    output.writeTag(33, com.google.protobuf.WireFormat.WIRETYPE_LENGTH_DELIMITED)
                    output.writeByteArrayNoTag(body)
                    output.flush()
                    buffer.toByteArray()
                } catch (e: IOException) {
                    // Writing into a ByteArrayOutputStream does not raise I/O errors, so an
                    // IOException here is treated as a broken invariant and not as a command
                    // outcome.
                    throw AssertionError(e)
                }
                sent = channel.sendRawMessage("PRIVACY_SCREEN_MSG", payload)
                if (!sent) {
                    channel.privacyEnabled = previousEnabled
                    channel.privacyRevision = previousRevision
                    channel.privacyDegraded = previousDegraded
                }
                channel.log(
                    "privacySubmitted epoch=${channel.epochId} enabled=$enabled sent=$sent" +
                        " revision=${channel.privacyRevision} degraded=${channel.privacyDegraded}"
                )
            }
            if (!sent) return "unavailable"
        } else if (kind == "queryPrivacy") {
            // The request id must be a Number. A Long 7 becomes 7, while a missing id or a string
            // gives unsupported.
            val requestId = (command["requestId"] as? Number)?.toInt() ?: return "unsupported"
            var sent = false
            val channel = controlChannel
            // A query goes out only with a positive id, an attached, ready and acknowledged
            // channel, a known remote OS, no negotiation outstanding and no request already
            // pending, so at most one privacy query is in flight.
            if (requestId > 0 && channel.attachedStream != null && channel.ready && channel.acknowledged &&
                channel.remoteOs != -1 && channel.negotiateAttempts == 0 && channel.activeRequest == null
            ) {
                // Records the local id together with the channel's privacy revision at the time of
                // sending.
                val request = PendingQuery(requestId, channel.privacyRevision)
                channel.activeRequest = request
                val builder = InputMessage.newBuilder()
                builder.prepare()
                val negotiate = NegotiateFactory.negotiateMessage(null)
                builder.applyNegotiateMessage(negotiate)
                sent = channel.sendInput(builder.build())
                // Cleared only if the pending request is still this one, so a different request
                // stored meanwhile is not wiped.
                if (!sent && channel.activeRequest == request) {
                    channel.activeRequest = null
                }
                channel.log(
                    "privacyQuery epoch=${channel.epochId} localQueryId=$requestId" +
                        " debt=${channel.negotiateAttempts} sent=$sent"
                )
            } else {
                channel.log(
                    "privacyQueryRejected epoch=${channel.epochId} localQueryId=$requestId" +
                        " debt=${channel.negotiateAttempts} pending=${channel.activeRequest?.queryId}" +
                        " ready=${channel.ready} ack=${channel.acknowledged} os=${channel.remoteOs}"
                )
            }
            if (!sent) return "unavailable"
        } else {
            val quality = command["quality"]
            // Any kind not matched above lands here. Anything other than setQuality with one of
            // the five quality names is unsupported.
            if (command["kind"] != "setQuality" ||
                !listOf<Any?>("auto", "smooth", "hd", "ultra", "original").contains(quality)
            ) {
                return "unsupported"
            }
            // Each numeric field must be a non-negative Int or an in-range Long. If any one is
            // missing or invalid, the command is unavailable.
            val width = nonNegativeInt("width", command) ?: return "unavailable"
            val height = nonNegativeInt("height", command) ?: return "unavailable"
            val fps = nonNegativeInt("fps", command) ?: return "unavailable"
            val minBitrate = nonNegativeInt("minBitrateKbps", command) ?: return "unavailable"
            val maxBitrate = nonNegativeInt("maxBitrateKbps", command) ?: return "unavailable"
            val original = quality == "original"
            val autoMode = command["autoMode"] as? Boolean ?: false
            // autoMode must be true exactly when quality is "auto". An absent flag counts as
            // false, so "auto" needs it explicitly, and "hd" with autoMode true is unsupported.
            if (autoMode != (quality == "auto")) return "unsupported"
            // Requires min ≤ max bitrate and a non-zero fps. Width and height must be non-zero
            // unless quality is "original", so "original" at 0x0 passes.
            if (minBitrate > maxBitrate || fps == 0 || !original && (width == 0 || height == 0)) {
                return "unavailable"
            }
            // The local size falls back to width and height when the sync fields are absent or
            // invalid. For "original" with width 0 and no syncWidth, the local width is 0.
            val syncWidth = nonNegativeInt("syncWidth", command) ?: width
            val syncHeight = nonNegativeInt("syncHeight", command) ?: height
            val channel = controlChannel
            val sent: Boolean
            // With the channel not ready, nothing local changes and the command is unavailable.
            if (!channel.ready) {
                sent = false
            } else {
                // The local controller is updated before the send and is not rolled back when
                // sendRawMessage returns false. The cast holds because quality matched the string
                // list above.
                applyQuality(syncWidth, syncHeight, fps, autoMode, quality as String)
                // Encode parameters are written first, then wrapped in field 30 of the outer message.
                val params = ByteArrayOutputStream()
                val message = ByteArrayOutputStream()
                val payload = try {
                    val output = com.google.protobuf.CodedOutputStream.newInstance(params, 4096)
                    // Fields 2 to 6 are written only when non-zero, so zero values are omitted.
                    // "original" omits the size and sets field 7 to 1. For example, 1280x720 at 30
                    // fps with max 4000 and min 0 writes fields 2, 3, 4 and 6.
                    if (!original) {
                        if (width != 0) {
                            output.writeUInt32(2, width)
                        }
                        if (height != 0) {
                            output.writeUInt32(3, height)
                        }
                    }
                    if (fps != 0) {
                        output.writeUInt32(4, fps)
                    }
                    if (minBitrate != 0) {
                        output.writeUInt32(5, minBitrate)
                    }
                    if (maxBitrate != 0) {
                        output.writeUInt32(6, maxBitrate)
                    }
                    if (original) {
                        output.writeUInt32(7, 1)
                    }
                    output.flush()
                    val wrapper = com.google.protobuf.CodedOutputStream.newInstance(message, 4096)
                    wrapper.writeUInt32(1, 1)
                    val body = params.toByteArray()
                    wrapper.writeTag(30, com.google.protobuf.WireFormat.WIRETYPE_LENGTH_DELIMITED)
                    wrapper.writeByteArrayNoTag(body)
                    wrapper.flush()
                    message.toByteArray()
                } catch (e: IOException) {
                    throw AssertionError(e)
                }
                sent = channel.sendRawMessage("ENCODE_PARAMS_MSG", payload)
            }
            if (!sent) return "unavailable"
        }
        return "accepted"
    }

    fun maybeQueryDisplays() {
        // Issues the automatic silent query at most once per player, and only when every
        // precondition holds. onPlayerFirstFrame calls it as soon as the frame arrives.
        if (active && surfaceReady && channelReady && !monitorRequested && !autoQueryPending && pullStream != null) {
            autoQueryPending = true
            queryDisplays(false)
        }
    }

    fun release() {
        // After a failed teardown, every later release throws with the first failure as the cause,
        // so that stream is never stopped or destroyed twice.
        val previousFailure = releaseFailure
        if (previousFailure != null) {
            throw IllegalStateException("previous player release failed", previousFailure)
        }
        // Captured before active is cleared, because it decides below whether the monitor listener
        // is detached.
        val wasActive = active
        controlChannel.inputLocked = false
        playerEpoch = null
        active = false
        controlChannel.negotiatedState = null
        surfaceReady = false
        channelReady = false
        monitorRequested = false
        autoQueryPending = false
        // Pending timeouts are removed before the queries are dropped. Otherwise a timeout could
        // fire for a query that no longer belongs to any stream.
        silentQuery?.pendingCallback?.let { mainHandler.removeCallbacks(it) }
        userQuery?.pendingCallback?.let { mainHandler.removeCallbacks(it) }
        // The user query takes precedence. lastEpoch holds the generation from before the bump
        // below.
        val lastQuery = userQuery ?: silentQuery
        if (lastQuery != null) {
            lastEpoch = generation
            lastObservationId = lastQuery.streamId
        }
        silentQuery = null
        userQuery = null
        // Invalidate epoch-bound listeners before teardown can deliver a late event.
        generation++
        layoutTracker.d = 0
        layoutTracker.e = 0
        (layoutTracker.g as SizeChangeCallback?)?.invoke(0, 0)
        val listener = mediaListener
        if (listener != null) {
            playStream?.removeMediaEventListener(listener)
        }
        mediaListener = null
        playStream = null
        // In pull mode, the gesture and the pull fields are cleared before endPull. Otherwise the
        // gesture is reset further down, and only when a pull stream exists.
        if (displayState.pullMode) {
            videoPipeline.resetGesture()
            displayState.pullSource = null
            displayState.contentRect = null
            displayState.pullHandle = null
            displayState.endPull()
        }
        // Without a pull stream, release ends here, and lastState and the channel's epoch,
        // negotiation and privacy fields keep their values.
        val stream = pullStream ?: return
        // The monitor listener is detached only for a session that was active. A RuntimeException
        // is logged and teardown goes on.
        if (wasActive) {
            try {
                stream.setMonitorListener(null)
            } catch (e: RuntimeException) {
                Log.w(TAG, "clear monitor listener threw", e)
            }
        }
        lastState = null
        if (!displayState.pullMode) {
            videoPipeline.resetGesture()
        }
        // The channel is closed and its epoch, negotiation count, pending request and privacy
        // state are reset, so the next stream starts again at revision 0.
        controlChannel.closeChannel()
        controlChannel.backupStream = null
        controlChannel.epochId = null
        controlChannel.negotiateAttempts = 0
        controlChannel.activeRequest = null
        controlChannel.privacyRevision = 0
        controlChannel.privacyEnabled = null
        controlChannel.privacyDegraded = false
        // Destroy runs even when stop failed; the first failure is kept.
        var failure: Throwable? = try {
            stream.stop()
            null
        } catch (e: Throwable) {
            Log.w(TAG, "stop threw", e)
            e
        }
        try {
            // destroyAction receives the stream itself, even after stop threw.
            destroyAction.invoke(stream)
        } catch (e: Throwable) {
            Log.w(TAG, "destroy threw", e)
            if (failure == null) {
                failure = e
            }
        }
        // On failure, pullStream stays set and the failure is kept, so later calls throw. Only a
        // full success clears pullStream.
        if (failure != null) {
            releaseFailure = failure
            throw IllegalStateException("player release failed", failure)
        }
        pullStream = null
    }

    /**
     * Failures of the quality controller are logged and swallowed, so a setQuality command still
     * goes on to build and send its message.
     */
    fun applyQuality(width: Int, height: Int, fps: Int, auto: Boolean, reason: String) {
        Log.i(TAG, "setCurrentQuality ${width}x$height@$fps auto=$auto reason=$reason")
        try {
            qualityController.setCurrentQuality(width, height, fps, auto)
        } catch (e: Throwable) {
            Log.w(TAG, "setCurrentQuality unavailable reason=$reason", e)
        }
    }

    /**
     * Replaces the snapshot with the new flag while keeping its negotiation, holding the channel's
     * monitor. A null snapshot stays null, and an inactive session changes nothing.
     */
    fun updatePrivacy(enabled: Boolean) {
        if (!active) return
        val channel = controlChannel
        synchronized(channel) {
            val state = channel.negotiatedState
            channel.negotiatedState = if (state != null) Snapshot(enabled, state.negotiation) else null
        }
    }

    fun updateVideoSize(width: Int, height: Int) {
        // The old size is the native resolution, or the view size when the native one is not yet
        // known (≤ 0).
        val viewport = displayState
        var oldWidth = viewport.nativeWidth
        if (oldWidth <= 0) {
            oldWidth = viewport.width
        }
        var oldHeight = viewport.nativeHeight
        if (oldHeight <= 0) {
            oldHeight = viewport.height
        }
        // Tracker points are rescaled only when the native resolution actually changed and both
        // the old and new sizes are positive.
        if (viewport.updateNativeResolution(width, height)) {
            val tracker = videoPipeline
            val trackerViewport = tracker.viewport
            if (oldWidth > 0 && oldHeight > 0 && width > 0 && height > 0) {
                // Rescale every tracked point to the new resolution without touching the change flag.
                val cursorChanged = tracker.cursorChanged
                tracker.moveCursorX(RemoteViewport.rescale(tracker.cursorX, oldWidth, width))
                tracker.moveCursorY(RemoteViewport.rescale(tracker.cursorY, oldHeight, height))
                // Only the cursor is clamped into the viewport after rescaling. The down, last and
                // anchor points are only rescaled.
                val clamped = trackerViewport.clampPoint(tracker.cursorX, tracker.cursorY)
                tracker.moveCursorX(clamped[0])
                tracker.moveCursorY(clamped[1])
                tracker.downX = RemoteViewport.rescale(tracker.downX, oldWidth, width)
                tracker.downY = RemoteViewport.rescale(tracker.downY, oldHeight, height)
                tracker.lastX = RemoteViewport.rescale(tracker.lastX, oldWidth, width)
                tracker.lastY = RemoteViewport.rescale(tracker.lastY, oldHeight, height)
                tracker.anchorX = RemoteViewport.rescale(tracker.anchorX, oldWidth, width)
                tracker.anchorY = RemoteViewport.rescale(tracker.anchorY, oldHeight, height)
                tracker.cursorChanged = cursorChanged
            }
        }
    }

    fun onViewLayout(view: VideoPlatformView) {
        val container = view.container
        val content = view.contentView
        // A content rect exists only when the view shows content with a positive size. Without
        // one, the gesture is reset so no touch maps onto missing video.
        val rect = if (view.showsContent && content.width > 0 && content.height > 0) {
            Rect(content.left, content.top, content.right, content.bottom)
        } else {
            null
        }
        if (rect == null) {
            videoPipeline.resetGesture()
        }
        val width = container.width
        val height = container.height
        val viewport = displayState
        // Rect.equals compares coordinates. The viewport is only recalculated and notified when
        // the container size or the content rect actually changed.
        if (width == viewport.width && height == viewport.height && rect == viewport.contentRect) return
        viewport.width = width
        viewport.height = height
        viewport.contentRect = rect
        viewport.recalculate()
        viewport.notifyLayoutChanged()
    }

    // ---- what the stream start, the player listeners, the plugin and DispatchTask use ----

    /** Phase 3 (commands, displays, privacy) is on for the current player: the session is active. */
    var phase3Enabled: Boolean
        get() = active
        set(value) {
            active = value
        }

    var sdkReady = false
    val streamStats = StreamStats()

    /** The input side of the session (the start's name for the channel). */
    val inputController: RemoteControlChannel get() = controlChannel

    /** The stream generation (the start's name for generation). */
    var streamGeneration: Int
        get() = generation
        set(value) {
            generation = value
        }

    /** Makes the pull stream of a start: hardware decoding, then its listener. */
    var pullStreamFactory: (Boolean, PlayerEventReporter) -> ILandaLiaPullStream? = { hardwareDecoder, listener ->
        LandaLiaPullStream.createLandaLiaPullStreamInstance(appContext, logConfig(hardwareDecoder), listener)
    }

    /** The SDK's log and decoder settings: info level, logs under remote_control_log. */
    fun logConfig(hardwareDecoder: Boolean): MediaDefine.MediaLogConfig {
        val config = MediaDefine.MediaLogConfig()
        config.level = MediaDefine.LogLevel.LOG_LEVEL_INFO
        // Reading the path also creates the log folder if it does not exist.
        config.logPath = logDirectoryPath()
        config.hardwareDecoder = hardwareDecoder
        return config
    }

    /** Told the phase-2 dispatch queue a start names. */
    var dispatchQueueHandler: (String?) -> Unit = { queue -> Log.i(TAG, "phase2 dispatchQueue=$queue") }

    /** Resizes to a new video resolution reported for a stream generation. */
    val surfaceResizer = SurfaceResizer()

    inner class SurfaceResizer {
        fun resizeSurface(streamGeneration: Int, width: Int, height: Int) {
            // Resizes from an older stream are dropped. For example, a forwarder of generation 3
            // posting after release moved generation to 4 changes nothing.
            if (streamGeneration != generation) return
            updateVideoSize(width, height)
            (layoutTracker.g as SizeChangeCallback?)?.invoke(width, height)
        }

        /**
         * The resize DelayedDispatch runs when VideoResolutionForwarder posts it from another
         * thread: its third value is the forwarder's stream generation.
         */
        fun resizeSurfaceOnRotation(width: Int, height: Int, streamGeneration: Int) =
            resizeSurface(streamGeneration, width, height)
    }

    /** The surface resizer under DelayedDispatch's name. */
    @JvmField val surfaceController = surfaceResizer

    /** The pending user (monitor) query and the silent one, as DispatchTask names them. */
    val monitorSession: StreamSession? get() = userQuery
    val observeSession: StreamSession? get() = silentQuery

    /** Ends a user monitor query with an outcome told to Dart. */
    fun finishMonitor(outcome: String) = reportInventoryResult(outcome)

    fun ensureSdkReady() {
        // The SDK is always initialised with hardware decoding enabled, whatever a later start
        // chooses.
        LandaLiaSDK.initMediaSdk(appContext, logConfig(true))
    }

    /** Stops and destroys the current stream, if any, so a new one can start. */
    fun stopStream() {
        // Calls release only while a stream exists. release can throw IllegalStateException after
        // a teardown failure.
        if (pullStream != null || playStream != null) {
            release()
        }
    }

    fun updateQuality(width: Int, height: Int, fps: Int, auto: Boolean, reason: String) =
        applyQuality(width, height, fps, auto, reason)

    /** A player error goes to Dart with its code and kind (QueryTask kind 0). */
    fun dispatchPlayerError(error: MediaDefine.PullStreamError, code: Int, type: MediaDefine.ErrorType) {
        QueryTask(this, error, code, type).invoke()
    }

    /** The player's message channel opened or closed (ChannelReadyTask kind 0). */
    fun dispatchPlayerMsgChannelReady(flag: Int) {
        ChannelReadyTask(this, flag, 0).invoke()
    }

    /**
     * A message of the remote: "protobuf" (connection id, negotiate reply, privacy state) or the
     * window messages (remote size): RemoteControlAction mode 2.
     */
    fun dispatchPlayerMsgChannelRecv(label: String?, data: ByteArray?) {
        app.auth.theme.RemoteControlAction(this, label, data, 2).invoke()
    }

    /** A player state (and the first frame of the current player): RemoteControlAction mode 3. */
    fun dispatchPlayerState(state: MediaDefine.PlayStreamState, reporter: PlayerEventReporter) {
        app.auth.theme.RemoteControlAction(this, state, reporter, 3).invoke()
    }

    // ---- the names RemoteControlAction (modes 2 and 3) reads ----

    val inputChannel: RemoteControlChannel get() = controlChannel

    fun updateState(state: String, errorKind: String?, message: String?) = reportState(state, errorKind, message)

    /** The remote's window size (its "cg_sdk_win" message) is the video's native size. */
    fun updateRemoteSize(width: Int, height: Int) = updateVideoSize(width, height)

    /** A phase-3 start waits for its first frame (StartStreamAction resets the report). */
    val awaitingFirstFrame: Boolean get() = streamStats.phase3Enabled

    var firstFrameReported: Boolean
        get() = streamStats.firstFrameReported
        set(value) {
            streamStats.firstFrameReported = value
        }

    /** The first frame is shown: displays may be queried now. */
    fun onPlayerFirstFrame() {
        // onPlayerFirstFrame does not check playerEpoch; maybeQueryDisplays still requires an
        // active session, a ready channel and a pull stream.
        surfaceReady = true
        maybeQueryDisplays()
    }

    /** A monitor list arrived: it completes the pending query and goes to Dart (QueryTask kind 1). */
    fun dispatchMonitorList(list: List<ILandaLiaPullStream.MonitorInfo>?, displayId: Int, reporter: PlayerEventReporter) {
        QueryTask(this, list, reporter, displayId).invoke()
    }

    /**
     * The user query and the silent one as QueryTask reads them, always present: with none
     * pending, a finished query that never timed out, which no result picks.
     */
    val primaryObserver: StreamSession get() = userQuery ?: NO_QUERY
    val secondaryObserver: StreamSession get() = silentQuery ?: NO_QUERY

    companion object {
        private const val TAG = "WBRemoteControl"
        /**
         * A closed placeholder query with the id "-". It stands in for an absent query, so
         * QueryTask never deals with null.
         */
        private val NO_QUERY = StreamSession("-", false).apply { closed = true }

        /** Reads a non-negative Int stored as an Int or an in-range Long; null otherwise. */
        @JvmStatic
        fun nonNegativeInt(key: String, map: Map<String, Any?>): Int? {
            // Only Int and Long are accepted. For example, 1080 gives 1080, while -1, 3000000000L,
            // 30.0 and "30" give null.
            val value = map[key]
            if (value is Int) {
                return if (value < 0) null else value
            }
            if (value is Long) {
                if (value >= 0L && value < 2147483648L) {
                    return value.toInt()
                }
            }
            return null
        }

        /** Reads a non-negative number as Int, falling back to 0. */
        /** An int of the quality map (width, height, fps), 0 when absent. */
        @JvmStatic
        fun qualityValue(key: String, map: Map<*, *>?): Int {
            @Suppress("UNCHECKED_CAST")
            return intOrZero(key, map as Map<String, Any?>?)
        }

        @JvmStatic
        fun intOrZero(key: String, map: Map<String, Any?>?): Int {
            // Any Number is truncated by toInt, and negative results become 0. For example, 29.97
            // gives 29, -5 gives 0, and a null map or a missing key gives 0.
            val number = map?.get(key) as? Number
            if (number != null) {
                val value = number.toInt()
                if (value >= 0) {
                    return value
                }
            }
            return 0
        }
    }
}
