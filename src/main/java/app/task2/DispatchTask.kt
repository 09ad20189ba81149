/*
 * Runs one deferred action chosen by the integer kind, casting the untyped target and argument
 * slots to whatever that branch expects. The actions include pushing values to Flutter event
 * sinks, method channels and result callbacks, finishing file callbacks, freeing a Surface and its
 * SurfaceTexture, and feeding video size, format and decoder counters to a player and its
 * analytics. Other branches handle push notifications with a bounded pending queue, time out a
 * remote-control session, cancel two async tasks and wind down a PCM player. The caller must pair
 * each kind with the right slot types, or run throws ClassCastException. Any kind not listed,
 * including 29 and above or negatives, falls into the final else branch.
 */
package app.task2

import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCaptureSession
import android.net.Uri
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import android.view.Surface
import androidx.media3.common.Format as b_2
import app.analytics.AnalyticsEvent
import app.async.ActionReceiver
import app.async.Async
import app.async.CancelableTask
import app.cache.EventDispatcher2
import app.bridge.InstanceManager
import app.bridge.NullableReply
import util.CloseUtil
import app.callback.PlaybackCallback
import app.camera.capture.CaptureCallbackHolder
import io.flutter.plugin.common.BasicMessageChannel as InitParams
import app.convert.PlaybackAction
import app.convert.ArgumentConverter as ValueConverter
import app.dispatch.CompletionAction
import app.errors.ErrorFactory
import app.files.FileReadTask
import app.files.SaveFileCallback
import app.insta360.bridge.MicPlugin
import androidx.media3.exoplayer.DecoderCounters as LockHolder
import androidx.media3.exoplayer.DecoderCounters as ReportHolder
import androidx.media3.exoplayer.DecoderReuseEvaluation as ReuseEvaluation
import app.media.VideoSizeEvent
import app.notify.EventSink
import app.notify.PayloadMode
import app.notify.PushLogcatTap
import app.notify.CalleniaPushPlugin
import app.oneid.bridge.MapResultCallback
import app.oneid.bridge.OneidPlugin
import app.preview.HtmlRequest
import app.push.PushReporter
import app.remote.RemoteControlSession
import app.remote.StreamSession
import app.remote.TouchGestureHandler
import app.reply.ReplyAdapter
import io.flutter.plugin.common.MethodChannel.Result as ResultCallback
import app.session.SessionKeyPlugin
import androidx.media3.common.VideoSize as VideoDimensions
import app.source.MediaPeriodKey
import app.state.AppContextHolder
import com.obdarel.sdk.pri_mini.IdResult
import io.flutter.plugin.common.BinaryMessenger
import app.task3.SessionHolder
import app.task3.VideoRendererHost
import app.timing.DelayedRunner
import app.trace.AnalyticsAction
import app.ui.ReentryGuard
import app.util.PlayerConstants
import app.video.VideoSizeUpdate
import app.wechat.auth.WeChatSharePlugin
import audio.playback.PcmPlayer
import com.telsator.android.onetapsharesdk.ObneNoData
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.callenia.app.FlagTask
import com.tencent.callenia.app.ImHtmlPreparationPlugin
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import kotlin.jvm.internal.Ref
import app.obneno.OneTapServiceProxy as ShareService
import onetap.share.ObneNoDelegate
import onetap.share.ShareData

class DispatchTask(val kind: Int, val target: Any?, val argument: Any?) : Runnable {

    /**
     * The evaluation parameter is ignored; kind 15 keeps the holder as target and the format as
     * argument, which branch 15 then stores as the player's video format.
     */
    constructor(holder: SessionHolder?, format: b_2?, evaluation: ReuseEvaluation?) : this(15, holder, format)

    /**
     * The two values are swapped here: the argument map goes into target and the method name into
     * argument, and branch 23 reads them back that way.
     */
    constructor(method: String?, arguments: Map<*, *>?) : this(23, arguments, method)

    override fun run() {
        when (kind) {
            0 -> {
                val forwarder = target as EventForwarder
                val message = argument as String?
                try {
                    // A null eventSink means nothing is sent; any Throwable from the sink goes to
                    // CloseUtil.handle instead of escaping run.
                    forwarder.eventSink?.success(message)
                } catch (e: Throwable) {
                    CloseUtil.handle(e)
                }
            }
            1 -> {
                val channel = target as EventDispatcher2
                val message = argument as String
                val api = channel.api
                val reply = NullableReply(0)
                val registrar = api.registrar
                // The message is forwarded only for a channel the instance manager still holds;
                // otherwise the branch just builds an error value through ErrorFactory and sends
                // nothing.
                if (!(registrar.instanceManager as InstanceManager).containsInstance(channel)) {
                    ErrorFactory.createError(
                        "missing-instance-error",
                        "Callback to `JavaScriptChannel.postMessage` failed because native instance was not in the instance manager.",
                        ""
                    )
                } else {
                    val messenger = registrar.binaryMessenger as BinaryMessenger
                    val codec = registrar.codec()
                    // The Dart side receives a two-element list [channel, message] on the pigeon
                    // postMessage channel, and the reply is routed to ReplyAdapter with the
                    // NullableReply and mode 7.
                    InitParams(
                        messenger,
                        "dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage",
                        codec,
                        null
                    ).send(listOf(channel, message), ReplyAdapter(reply, 7))
                }
            }
            // Uri.path can be null, and in that case null is passed to success.
            2 -> (target as SaveFileCallback).success((argument as Uri).path)
            3 -> (target as SaveFileCallback).error("Error while saving file", (argument as IOException).message)
            4 -> {
                val result = (target as FileReadTask).result
                // Only OutOfMemoryError becomes an "out_of_memory" error result; any other
                // Throwable from success propagates out of run.
                try {
                    result.success(argument)
                } catch (e: OutOfMemoryError) {
                    result.error("out_of_memory", "Selected files are too large to load into memory.", null)
                }
            }
            5 -> {
                val request = target as HtmlRequest
                val plugin = request.plugin as ImHtmlPreparationPlugin
                // The HTML is not handled on this thread; it is posted to the plugin's main
                // handler wrapped in FlagTask with mode 1.
                val html = request.html as String?
                plugin.mainHandler.post(FlagTask(plugin, html, 1))
            }
            6 -> {
                val delegate = target as ObneNoDelegate
                val data = argument as ShareData
                // The checks run in order: activation first, then a bound service. Each failure
                // only logs and returns without sharing.
                if (!delegate.activated) {
                    Log.e("ObneNo-Delegate", "share: not activated")
                } else if (delegate.service == null) {
                    Log.e("ObneNo-Delegate", "share: service not bound")
                } else {
                    try {
                        // An empty remote package name is replaced with this app's own package
                        // name when a context exists, which changes the caller's ShareData object.
                        if (TextUtils.isEmpty(data.remotePackageName)) {
                            val context = delegate.context
                            if (context != null) {
                                data.remotePackageName = context.packageName
                            }
                        }
                        val shareData = ObneNoData(data)
                        val ret = (delegate.service as ShareService).setRequest(shareData)
                        // A nonzero return code is only logged; there is no retry and no error
                        // reaches the caller.
                        if (ret != 0) {
                            Log.e("ObneNo-Delegate", "share: failed, ret=$ret")
                        }
                    } catch (e: RemoteException) {
                        // Only RemoteException is caught here; other exceptions from setRequest
                        // propagate.
                        Log.e("ObneNo-Delegate", "share: RemoteException, e: " + e.message)
                    }
                }
            }
            7 -> {
                val plugin = target as SessionKeyPlugin
                val sessionKey = argument as String?
                plugin.channel?.invokeMethod("onSessionKeyUpdate", mapOf("sessionKey" to sessionKey), null)
            }
            8 -> {
                val holder = target as CaptureCallbackHolder
                // The abort is reported with sequence id -1 for the given session.
                holder.callback.onCaptureSequenceAborted(argument as CameraCaptureSession, -1)
            }
            9 -> (target as AppContextHolder).update(argument as IdResult?)
            10 -> {
                val surface = target as Surface
                val texture = argument as SurfaceTexture
                // The Surface is released before the SurfaceTexture it was built on.
                surface.release()
                texture.release()
            }
            11 -> {
                val guard = target as ReentryGuard
                val runnable = argument as Runnable
                // The flag stays set only while runnable.run executes; the finally block removes
                // it even if the runnable throws.
                val active = guard.active
                active.set(true)
                try {
                    runnable.run()
                } finally {
                    active.remove()
                }
            }
            12 -> {
                val update = target as VideoSizeUpdate
                // The size, which may be null, goes to the renderer host's size listener, reached
                // through update.target.
                val size = argument as VideoDimensions?
                (update.target as VideoRendererHost).sizeListener.onVideoSizeChanged(size)
            }
            13 -> {
                val holder = target as SessionHolder
                val counters = argument as ReportHolder?
                val listener = holder.listener
                val tag = PlayerConstants.TAG
                // The decoder counters, possibly null, are passed as they are to the player's
                // event relay.
                listener.player.eventRelay.onVideoEnabled(counters)
            }
            14 -> {
                val holder = target as SessionHolder
                val size = argument as VideoDimensions?
                val listener = holder.listener
                val tag = PlayerConstants.TAG
                val player = listener.player
                // videoSize is assigned before event 25 is sent, so listeners that read
                // player.videoSize during the event see the new value.
                player.videoSize = size
                player.listeners.sendEvent(25, VideoSizeEvent(size))
            }
            15 -> {
                val holder = target as SessionHolder
                val format = argument as b_2?
                val listener = holder.listener
                val tag = PlayerConstants.TAG
                val player = listener.player
                player.videoFormat = format
                val analytics = player.analytics
                // Analytics event 1017 is stamped with the time from readingEventTime and carries
                // AnalyticsEvent(1).
                analytics.sendEvent(analytics.readingEventTime(), 1017, AnalyticsEvent(1))
            }
            16 -> {
                val holder = target as SessionHolder
                val counters = argument as LockHolder
                // The empty synchronized block takes and then releases the counters' monitor, so
                // this thread waits for any holder of that lock before reading.
                synchronized(counters) {}
                val listener = holder.listener
                val tag = PlayerConstants.TAG
                val player = listener.player
                val analytics = player.analytics
                // The event time is taken for the period the tracker reports as playing, which may
                // be null, and is shared by event 1020 and its AnalyticsAction.
                val eventTime = analytics.eventTime(analytics.periodTracker.playingPeriod as MediaPeriodKey?)
                analytics.sendEvent(eventTime, 1020, AnalyticsAction(eventTime, counters, 8))
                // The format is cleared only after event 1020 has been sent.
                player.videoFormat = null
            }
            17 -> {
                val plugin = target as OneidPlugin
                val arguments = argument as Map<*, *>?
                val channel = plugin.channel
                // A null or non-map argument becomes an empty map. Otherwise keys that are not
                // String are dropped and each value goes through ValueConverter.toChannelValue, in
                // insertion order. For example, {"msg" to "hi", 1 to "x"} becomes a one-entry map
                // under "msg".
                val map = arguments as? Map<*, *>
                val converted: Any = if (map == null) {
                    emptyMap<String, Any?>()
                } else {
                    val result = LinkedHashMap<String, Any?>(map.size)
                    for ((key, value) in map) {
                        val name = key as? String ?: continue
                        result[name] = ValueConverter.toChannelValue(value)
                    }
                    result
                }
                channel.invokeMethod("showToast", converted, null)
            }
            18 -> {
                val plugin = target as WeChatSharePlugin
                val response = argument as WXLaunchMiniProgram.Resp
                val sink = plugin.eventSink
                // With no event sink the response is dropped. A null extMsg is sent as an empty
                // string, so the Dart side always gets three keys.
                if (sink != null) {
                    val extMsg = response.extMsg
                    sink.success(
                        mapOf(
                            "errCode" to response.errCode,
                            "type" to response.type,
                            "extMsg" to (extMsg ?: "")
                        )
                    )
                }
            }
            19 -> {
                val plugin = target as MicPlugin
                val result = argument as ResultCallback
                // requireSdk and ensureNotReleased may throw before the scan starts;
                // result.success(null) is reached only after startScan returns.
                val bridge = plugin.requireSdk()
                bridge.ensureNotReleased()
                bridge.controller.startScan()
                result.success(null)
            }
            20 -> {
                val result = target as ResultCallback
                val value = argument
                // Unit is turned into null so that a Unit-returning Kotlin call answers the
                // channel with null.
                result.success(if (value !== Unit) value else null)
            }
            21 -> {
                val tap = target as PushLogcatTap
                val line = argument as EventSink
                try {
                    // The !! throws if no process exists, and the catch below handles that too.
                    // The loop stops when running turns false, or returns from run at end of
                    // stream, when readLine gives null.
                    val process = tap.process!!
                    val reader = BufferedReader(InputStreamReader(process.inputStream))
                    while (tap.running) {
                        val text = reader.readLine() ?: return
                        PushLogcatTap.dispatchLine(text, line)
                    }
                } catch (e: Throwable) {
                    // Read errors are logged only while the tap is still running; once running is
                    // false they are dropped without a log line.
                    if (tap.running) {
                        Log.w("PushLogcatTap", "logcat reader stopped: " + e.message)
                    }
                }
            }
            22 -> {
                val plugin = target as CalleniaPushPlugin
                val token = argument
                // The token is forwarded unchanged; a null channel skips the call.
                plugin.channel?.invokeMethod("didRegisterDeviceToken", token, null)
            }
            23 -> {
                val method = argument as String
                val arguments = target
                val channels = CalleniaPushPlugin.channels
                // empty is read once, before sending, and the same value later decides both the
                // payload mode and whether the event is queued.
                val empty = channels.isEmpty()
                if (!empty) {
                    for (channel in channels) {
                        channel.invokeMethod(method, arguments, null)
                    }
                }
                // Cases: any method other than onNotificationClicked gives NONE; a click with open
                // channels gives FRONT_ONLY; a click with no channel gives WITH_PAYLOAD.
                val mode = if (method != "onNotificationClicked") {
                    PayloadMode.NONE
                } else if (!empty) {
                    PayloadMode.FRONT_ONLY
                } else {
                    PayloadMode.WITH_PAYLOAD
                }
                // A WITH_PAYLOAD event that could not be reported is queued like a NONE event
                val queue = when (mode) {
                    PayloadMode.WITH_PAYLOAD -> {
                        val handler = CalleniaPushPlugin.mainHandler
                        val fields = LinkedHashMap<String, Any?>(3)
                        // This branch requires arguments to be a map. payload.custom becomes
                        // "ext", title stays "title" and body becomes "content", and null, empty
                        // or non-String values are skipped. For example, title "Hi", body "" and
                        // custom "x" give {ext=x, title=Hi}.
                        val payload = (arguments as Map<*, *>)["payload"] as? Map<*, *>
                        val custom = payload?.get("custom") as? String
                        if (!custom.isNullOrEmpty()) {
                            fields["ext"] = custom
                        }
                        val title = arguments["title"] as? String
                        if (!title.isNullOrEmpty()) {
                            fields["title"] = title
                        }
                        val body = arguments["body"] as? String
                        if (!body.isNullOrEmpty()) {
                            fields["content"] = body
                        }
                        // The event is queued only if PushReporter.report returns false.
                        !PushReporter.report(fields)
                    }
                    PayloadMode.NONE -> true
                    PayloadMode.FRONT_ONLY -> {
                        val handler = CalleniaPushPlugin.mainHandler
                        // A click that channels already received is reported with an empty map and
                        // is never queued.
                        PushReporter.report(emptyMap<String, Any?>())
                        false
                    }
                }
                // Events are queued only when no channel existed. The queue keeps at most 16
                // entries, dropping the oldest first, so a 17th addition removes the earliest one.
                if (queue && empty) {
                    CalleniaPushPlugin.pendingEvents.addLast(method to (arguments as Map<String, Any?>))
                    while (CalleniaPushPlugin.pendingEvents.size > 16) {
                        CalleniaPushPlugin.pendingEvents.removeFirst()
                    }
                }
            }
            24 -> {
                val session = target as StreamSession
                val control = argument as RemoteControlSession
                val monitoring = session.monitoring
                // Only a session that is still the control's current monitor or observe session,
                // and not yet finished, is marked; a stale or already finished session changes
                // nothing.
                if ((if (monitoring) control.monitorSession else control.observeSession) === session && !session.finished) {
                    session.finished = true
                    session.timedOut = true
                    // Priority 4 is Log.INFO, so the line is written only when INFO logging is
                    // enabled for the tag.
                    if (Log.isLoggable("WBRemoteControl", 4)) {
                        Log.i(
                            "WBRemoteControl",
                            "phase3 monitorQuery obs=" + session.observationId + " outcome=observation_timeout"
                        )
                    }
                    if (monitoring) {
                        // Only a monitoring session ends the monitor; an observe session is just
                        // flagged finished and timed out.
                        control.finishMonitor("timeout")
                    }
                }
            }
            25 -> {
                val handler = target as TouchGestureHandler
                val event = argument as Map<*, *>?
                handler.eventSink?.success(event)
            }
            26 -> {
                val first = target as Ref.ObjectRef<*>
                val second = argument as Ref.ObjectRef<*>
                // The first task is cancelled before the second; either element may be null.
                Async.cancel(first.element as CancelableTask?, null)
                Async.cancel(second.element as CancelableTask?, null)
            }
            // The argument, possibly null, is handed to the receiver as it is.
            27 -> (target as ActionReceiver).receive(argument as DelayedRunner?)
            28 -> {
                val player = target as PcmPlayer
                val callback = argument as PlaybackCallback?
                player.releaseTrack()
                // The audio track is released first, and then PlaybackAction with mode 1 is posted
                // through the UI handler to deliver the callback.
                player.uiHandler.invoke(PlaybackAction(callback, 1))
            }
            else -> {
                val player = target as PcmPlayer
                val resultCallback = argument as MapResultCallback?
                player.drainBuffers(player.epoch)
                val sessionId = synchronized(player.lock) {
                    player.epoch
                }
                val info = mapOf(
                    "sessionId" to sessionId,
                    "playedMs" to player.audioFrames * 1000L / player.sampleRate
                )
                // The result map is delivered to the callback through CompletionAction with mode
                // 11, posted via the UI handler.
                player.uiHandler.invoke(CompletionAction(11, resultCallback, info))
            }
        }
    }
}
