/*
 * Connects a Flutter method channel and event channel to the share delegate returned by
 * Downloader.requireImpl(). Dart calls start and stop a share session, and state changes go back
 * to Dart as JSON strings on the event sink. startListening stores a SharePayload in pendingShare,
 * takes a new id from sessionCounter and posts an activation task carrying a ShareIntention tagged
 * with that id onto the delegate's lock handler. stopListening posts a release task and clears the
 * same state. Each stop or failed activation increments the counter again, so an id handed out
 * earlier no longer equals the counter. Received content waits in the companion's pendingContent,
 * under pendingLock, until Dart fetches it.
 */
package app.task2

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import android.app.Activity
import onetap.share.DispatchTask
import onetap.share.Downloader
import onetap.share.ObneNoDelegate
import onetap.share.ShareData
import onetap.share.ShareReleaseTask
import tasks.PendingCall
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONObject

/**
 * Method and event channel handler for OneTap share: activates and deactivates
 * the share intention and reports state changes as JSON events.
 */
class ObneNoPlugin(activity: Activity) : MethodChannel.MethodCallHandler, EventChannel.StreamHandler {

    /**
     * Only the application context is kept; the activity passed to the constructor is not stored
     * as a property of this object.
     */
    @JvmField val appContext: Context = activity.applicationContext
    /**
     * postEvent delivers every event through this handler, so the event sink is only touched on
     * the main thread.
     */
    @JvmField val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Set by onListen and cleared by onCancel; while it is null, posted events are dropped without
     * error.
     */
    @JvmField var eventSink: EventChannel.EventSink? = null

    /**
     * Incremented when a session starts, again when activation fails, and on every stop, so an id
     * handed to a callback stops matching once that session ends.
     */
    @JvmField val sessionCounter = AtomicInteger(0)

    @Volatile @JvmField var pendingShare: SharePayload? = null
    /**
     * Becomes true only after the activation task was posted with code 0, and is reset by every
     * stop or failed activation.
     */
    @Volatile @JvmField var listening = false

    /** Builds the share data sent to the OneTap service, including a thumbnail when it is a small readable file. */
    fun buildShareData(payload: SharePayload): ShareData {
        val data = ShareData()
        data.dataType = 0
        data.dataStructure = 1
        data.title = payload.title
        data.subTitle = payload.description
        data.dataType = 4
        data.dataStructure = 2
        data.action = ACTION_ONETAP_RECEIVE
        // The remote package is this app's own package, paired with ACTION_ONETAP_RECEIVE set just
        // above.
        data.remotePackageName = appContext.packageName
        // The text is sent as UTF-8 bytes, so multi-byte characters make the byte length larger
        // than the string length.
        data.content = payload.content.toByteArray(Charsets.UTF_8)
        val path = payload.thumbnailPath
        var thumbnail: ByteArray? = null
        // An empty path means no thumbnail is attempted at all.
        if (path.isNotEmpty()) {
            val file = File(path)
            if (!file.isFile) {
                Log.w(TAG, "thumbnail not a file, skipped")
            } else if (file.length() > 262144L) {
                Log.w(TAG, "thumbnail too large (${file.length()} B > 262144 B), skipped")
            } else {
                // A read error is logged and leaves thumbnail null, so the share still goes out,
                // only without a thumbnail.
                val read = runCatching { file.readBytes().copyOf() }
                read.exceptionOrNull()?.let { Log.w(TAG, "thumbnail read failed", it) }
                thumbnail = read.getOrNull()
            }
        }
        if (thumbnail != null) {
            // The list holds the file's raw bytes, not a path; when there is no thumbnail the
            // field is left untouched.
            data.thumbnailUris = listOf(thumbnail)
        }
        return data
    }

    /** Asks the OneTap service to cancel the share; only causes 1 and 2 are accepted. */
    fun cancelShare(cause: Int) {
        // runCatching turns a failing requireImpl or a failed cast into a log line instead of an
        // exception thrown to the caller.
        val outcome = runCatching {
            val delegate = Downloader.requireImpl().impl as ObneNoDelegate
            val code: Int
            // Causes other than 1 and 2 get code -6 and nothing is posted.
            if (cause != 1 && cause != 2) {
                Log.e("ObneNo-Delegate", "cancelShare: invalid cause value")
                code = -6
            } else {
                // The cancel runs later on the delegate's lock handler, so returning from here
                // does not mean the share is already cancelled.
                delegate.lock.post(DispatchTask(delegate, cause, 0))
                Log.d("ObneNo-Delegate", "post cancelShareImpl")
                code = 0
            }
            code
        }
        outcome.exceptionOrNull()?.let { Log.e(TAG, "cancelShare failed", it) }
    }

    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        eventSink = events
    }

    override fun onCancel(arguments: Any?) {
        eventSink = null
    }

    /**
     * The JSON is turned into text on the calling thread, so changing the JSONObject after this
     * call does not change the event.
     */
    fun postEvent(payload: JSONObject) {
        val text = payload.toString()
        // The sink is read when the message runs, not when it is posted; if onCancel ran in
        // between, the event is lost.
        mainHandler.post {
            eventSink?.success(text)
        }
    }

    fun postError(message: String) {
        postEvent(JSONObject().put("type", "error").put("message", message))
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "isSupported" -> {
                // Any exception, including a failed cast, is reported to Dart as false.
                val supportedResult = runCatching {
                    val client = Downloader.requireImpl()
                    (client.impl as ObneNoDelegate).isSupported(appContext)
                }
                val supported = supportedResult.getOrDefault(false)
                // This second lookup only feeds the log line; a failure here does not change the
                // reply to Dart.
                val packageResult = runCatching {
                    val client = Downloader.requireImpl()
                    val delegate = client.impl as ObneNoDelegate
                    if (delegate.servicePackageName == null) {
                        delegate.findVendorService(appContext)
                    }
                    delegate.servicePackageName
                }
                Log.i(TAG, "isSupported=$supported servicePackage=${packageResult.getOrNull()}")
                result.success(supported)
            }
            "startListening" -> {
                // A missing argument becomes an empty string; only content is required.
                val content = call.argument<String>("content").orEmpty()
                val title = call.argument<String>("title").orEmpty()
                val description = call.argument<String>("description").orEmpty()
                val thumbnailPath = call.argument<String>("thumbnailPath").orEmpty()
                // The call is rejected before any state changes, so a running session keeps
                // running.
                if (content.isEmpty()) {
                    postError("startListening: empty content")
                    result.success(false)
                    return
                }
                // A running session is stopped silently, so Dart gets no listening=false event in
                // the middle of the restart.
                val restarted = listening
                if (restarted) {
                    stopListening(reason = "restart", silent = true)
                }

                // The id is taken after the silent stop has already bumped the counter, so it is
                // newer than any earlier session's id.
                val sessionId = sessionCounter.incrementAndGet()
                pendingShare = SharePayload(content, title, description, thumbnailPath)

                // The delegate's checks are done inline: -2 when the service is not supported, -6
                // when there is no context, 0 once the task is posted.
                val activation = runCatching {
                    val client = Downloader.requireImpl()
                    val context: Context? = appContext
                    // This constructor stores the plugin in state and the session id in number,
                    // with kind 0.
                    val callback = ShareIntention(this, sessionId, 0)
                    val bundle = Bundle()
                    val delegate = client.impl as ObneNoDelegate
                    val code: Int
                    if (context != null) {
                        if (!delegate.isSupported(context)) {
                            Log.e("ObneNo-Delegate", "activateShareIntention: not support ObneNo")
                            code = -2
                        } else {
                            delegate.lock.post(PendingCall(delegate, context, callback, bundle, 5))
                            Log.d("ObneNo-Delegate", "post activateShareIntentionImpl")
                            code = 0
                        }
                    } else {
                        Log.e("ObneNo-Delegate", "activateShareIntention: illegal params")
                        code = -6
                    }
                    code
                }
                activation.exceptionOrNull()?.let { Log.e(TAG, "activateShareIntention threw", it) }
                // An exception during activation counts as code -1.
                val ret = activation.getOrDefault(-1)
                if (ret != 0) {
                    // The extra increment makes the id already given to the callback stale, and
                    // the session state is cleared.
                    sessionCounter.incrementAndGet()
                    pendingShare = null
                    listening = false
                    postError("activateShareIntention failed code=$ret")
                    // After a restart the silent stop sent nothing, so the end of the old session
                    // is reported here; without a restart there is no listening event to undo.
                    if (restarted) {
                        postEvent(
                            JSONObject()
                                .put("type", "listening")
                                .put("listening", false)
                                .put("reason", "restart")
                        )
                    }
                    result.success(false)
                    return
                }
                listening = true
                // The event carries content and title but not description or thumbnail path.
                postEvent(
                    JSONObject()
                        .put("type", "listening")
                    .put("listening", true)
                    .put("mode", "text")
                    .put("content", content)
                    .put("title", title)
                )
                result.success(true)
            }
            "getPendingReceived" -> {
                val received: String?
                synchronized(pendingLock) {
                    received = pendingContent
                    pendingContent = null
                }
                // When nothing is pending, Dart receives null instead of a JSON string.
                var payload: String? = null
                if (received != null) {
                    payload = JSONObject().put("type", "data_received").put("content", received).toString()
                }
                result.success(payload)
            }
            "resetPendingReceived" -> {
                synchronized(pendingLock) {
                    pendingContent = null
                }
                result.success(true)
            }
            "stopListening" -> {
                // A stop from Dart always uses reason "dart" and is not silent.
                val ok = stopListening(reason = "dart", silent = false)
                result.success(ok)
            }
            "isListening" -> result.success(listening)
            "showSharePanel" -> {
                Log.i(TAG, "showSharePanel is not available on Android/OneTap")
                result.success(false)
            }
            else -> result.notImplemented()
        }
    }

    /** MainActivity's name for [stopListening]. */
    fun deactivateShareIntention(reason: String, silent: Boolean): Boolean = stopListening(reason, silent)

    /** Deactivates the share intention and clears the session; a "listening=false" event is posted unless [silent]. */
    fun stopListening(reason: String, silent: Boolean): Boolean {
        // The finally block resets the session state even if something escapes, and runCatching
        // already catches delegate failures.
        try {
            val outcome = runCatching {
                val delegate = Downloader.requireImpl().impl as ObneNoDelegate
                delegate.lock.post(ShareReleaseTask(delegate, 1))
                Log.d("ObneNo-Delegate", "post deactivateShareIntentionImpl")
                0
            }
            outcome.exceptionOrNull()?.let { Log.e(TAG, "deactivateShareIntention failed", it) }
            // True means the release task was posted, not that the service finished deactivating.
            return !outcome.isFailure
        } finally {
            sessionCounter.incrementAndGet()
            pendingShare = null
            // The event is sent only if a session was active, so stopping twice reports
            // listening=false once.
            val wasListening = listening
            listening = false
            if (wasListening && !silent) {
                postEvent(
                    JSONObject()
                        .put("type", "listening")
                        .put("listening", false)
                        .put("reason", reason)
                )
            }
        }
    }

    companion object {
        private const val TAG = "ObneNoPlugin"

        const val ACTION_ONETAP_RECEIVE = "com.tencent.callenia.app.ONETAP_RECEIVE"

        /** Received content not yet fetched by Dart; guarded by [pendingLock]. */
        @JvmField
        var pendingContent: String? = null

        @JvmField
        var instance: ObneNoPlugin? = null

        /**
         * Monitor that every read and write of pendingContent in this class holds.
         */
        @JvmField
        val pendingLock = Any()

        /** Tells Dart the one-tap status: 1 a knock with nothing to share, 2 the share failed. */
        @JvmStatic
        fun setStatus(plugin: ObneNoPlugin, status: Int) {
            // The status number is passed through as given; the status field of a "status" event
            // carries it.
            plugin.postEvent(JSONObject().put("type", "status").put("status", status))
        }
    }
}
