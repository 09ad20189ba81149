/*
 * Runs one deferred job per instance. The untyped slots captured0 to captured6 mean different
 * things in each mode: the constructors fill them, and run() casts them back to the types its
 * branch expects. Each outcome is reported through a ResultCallback or a CancellableHandle, not a
 * return value. The share-files branch stages files on the thread that calls run(), then posts
 * every result to PlatformShare.mainHandler.
 */
package app.wecom

import android.app.Activity
import android.content.Context
import android.graphics.Matrix
import android.graphics.Rect
import android.net.Uri
import android.os.Parcelable
import android.os.SystemClock
import app.barcode.FailureCallback
import app.bridge.BridgeDispatcher
import app.camera2.FrameMetadata
import app.camera2.ImageHolder
import app.camera2.ImageProxy
import app.camera2.RateButtonDataBuilder
import app.privacy.consent.PermissionOverlay
import app.privacy.consent.PrivacyPlugin
import app.task3.UploadCallback
import channel.MethodCall
import com.tencent.wework.api.IWWAPI
import com.tencent.wework.api.model.WWMediaFile
import com.tencent.callenia.app.PlatformShare
import com.tencent.callenia.app.ShareResultTask
import errors.ConfigException
import futures.CancellableHandle
import java.io.File
import reply.ResultCallback

/**
 * Runnable that carries out one of several deferred jobs, chosen by [mode]:
 * 0 sends a prepared WeCom file message, 1 wraps an image with frame metadata
 * and hands it on, 2 shows the permission overlay, 3 stages files and posts
 * the share chooser.
 */
class ShareTask : Runnable {
    /**
     * run() picks its branch from this value. Any value other than 0, 1 or 2 falls into the
     * share-files branch, so 3 is never tested for explicitly.
     */
    val mode: Int
    /**
     * Each slot must hold the type that run() casts it to for the current mode, or run() fails
     * with a ClassCastException.
     */
    val captured0: Any?
    val captured1: Any?
    val captured2: Any?
    val captured4: Any?
    val captured5: Any?
    val captured6: Any?
    val captured3: Any?

    /** Mode 2: shows the permission overlay and reports whether it appeared. */
    constructor(
        plugin: PrivacyPlugin,
        activity: Activity,
        permissions: Array<String>,
        title: String?,
        message: String?,
        call: MethodCall,
        callback: ResultCallback,
    ) {
        // Slot numbers do not follow parameter order here: the callback goes in captured3, and the
        // title, message and call go in captured4 to captured6.
        this.mode = 2;
        this.captured0 = plugin;
        this.captured1 = activity;
        this.captured2 = permissions;
        this.captured4 = title;
        this.captured5 = message;
        this.captured6 = call;
        this.captured3 = callback;
    }

    /** Modes 0 and 1, selected by [mode]. */
    constructor(
        captured0: Any?,
        captured4: Any?,
        captured3: Any?,
        captured1: Any?,
        captured2: Parcelable?,
        captured5: Any?,
        captured6: Any?,
        mode: Int,
    ) {
        // The caller supplies the mode. With 0, captured2 is a Uri; with 1, it is a Rect. Both fit
        // the Parcelable parameter.
        this.mode = mode;
        this.captured0 = captured0;
        this.captured4 = captured4;
        this.captured3 = captured3;
        this.captured1 = captured1;
        this.captured2 = captured2;
        this.captured5 = captured5;
        this.captured6 = captured6;
    }

    /** Mode 3: stages files and posts the share chooser to the main thread. */
    constructor(
        context: Context,
        files: List<Any?>,
        mimeTypes: List<Any?>,
        subject: String?,
        text: String?,
        callback: ResultCallback,
        activity: Activity?,
    ) {
        // As in the other constructors, the callback goes in captured3 and the activity in
        // captured6.
        this.mode = 3;
        this.captured0 = context;
        this.captured1 = files;
        this.captured2 = mimeTypes;
        this.captured4 = subject;
        this.captured5 = text;
        this.captured3 = callback;
        this.captured6 = activity;
    }

    override fun run() {
        when (mode) {
            2 -> {
                // The slot layout matches the mode 2 constructor.
                val plugin = captured0 as PrivacyPlugin
                val activity = captured1 as Activity
                @Suppress("UNCHECKED_CAST")
                val permissions = captured2 as Array<String>
                val title = captured4 as String?
                val message = captured5 as String?
                val call = captured6 as MethodCall
                val callback = captured3 as ResultCallback
                try {
                    // Any overlay the plugin is already holding is hidden before a new one is
                    // built.
                    plugin.hideOverlay()
                    // compactTop counts as true only when the argument equals Boolean true. A
                    // missing value or any other value gives false.
                    val overlay = PermissionOverlay(activity, permissions, title, message, call.argument<Any>("compactTop") == true)
                    val shown = overlay.show()
                    // The plugin keeps a reference only to an overlay that actually appeared.
                    if (shown) plugin.overlay = overlay
                    callback.success(shown)
                } catch (ignored: Throwable) {
                    // Any Throwable clears the stored overlay and is reported as success(false),
                    // so this branch never calls callback.error.
                    plugin.overlay = null
                    callback.success(false)
                }
            }
            1 -> {
                val analyzer = captured0 as RateButtonDataBuilder
                val source = captured4 as ImageHolder
                val image = captured1 as ImageHolder?
                val completer = captured6 as CancellableHandle
                // With a detached analyzer, the handle fails with code 25 and no frame is built.
                if (!analyzer.attached) {
                    completer.setException(ConfigException("ImageAnalysis is detached", 25))
                } else {
                    val matrix = captured3 as Matrix?
                    val cropRect = captured2 as Rect
                    val dispatcher = captured5 as BridgeDispatcher
                    val snapshot = source.imageInfo.tags
                    val media = source.imageInfo.timestamp
                    // If output is already rotated, the frame records 0. Otherwise it records the
                    // analyzer's degrees, for example 90.
                    val rotation = if (analyzer.outputRotated) 0 else analyzer.rotationDegrees
                    val meta = FrameMetadata(snapshot, media, rotation, matrix, source.imageInfo.flags)
                    val frame = ImageProxy(image, null, meta)
                    if (!cropRect.isEmpty) {
                        // The Rect is copied so that clamping leaves the caller's Rect unchanged.
                        val rect = Rect(cropRect)
                        // The crop is clamped to the frame. For example, a crop of
                        // (100,100,2000,2000) on a 1280x720 frame becomes (100,100,1280,720). If
                        // there is no overlap at all, the crop becomes empty.
                        if (!rect.intersect(0, 0, frame.width, frame.height)) rect.setEmpty()
                        val lock = frame.lock
                        // The crop is written while holding the frame's own lock.
                        synchronized(lock) {
                            frame.cropRect = rect
                        }
                    }
                    dispatcher.processDetections(frame)
                    // The handle completes with null only after the dispatcher has returned.
                    completer.set(null)
                }
            }
            0 -> {
                val plugin = captured0 as WeComSharePlugin
                val file = captured1 as File
                val uri = captured2 as Uri?
                val type = captured4 as String?
                val api = captured5 as IWWAPI?
                val media = captured6 as WWMediaFile?
                val callback = captured3 as ResultCallback
                // The name and length are used only in the log line. File.length() gives 0 for a
                // missing file.
                val fileName = file.name
                val bytes = file.length()
                val info = "fileName='${fileName}' filePath=$uri bytes=$bytes"
                try {
                    WeComSharePlugin.logInfo("payload type=$type $info")
                    // If api is null, the !! throws. That exception is caught below and reported
                    // as send_threw.
                    val ok = api!!.sendMessage(media, plugin.store)
                    // A false return is reported as the detail sent_failed, which sets it apart
                    // from send_threw.
                    if (!ok) {
                        WeComSharePlugin.logWarn("shareToSession sendMessage returned false type=$type")
                        callback.error("FAILED", "sendMessage returned false", mapOf("detail" to "sent_failed"))
                    } else {
                        WeComSharePlugin.logInfo("shareToSession sent type=$type")
                        callback.success(true)
                    }
                } catch (t: Throwable) {
                    WeComSharePlugin.logWarn("shareToSession FAILED: ${t.javaClass.simpleName}: ${t.message}")
                    callback.error("FAILED", "sendMessage threw " + t.javaClass.simpleName, mapOf("detail" to "send_threw"))
                }
            }
            else -> {
                val context = captured0 as Context
                @Suppress("UNCHECKED_CAST")
                val files = captured1 as List<String>
                @Suppress("UNCHECKED_CAST")
                val mimeTypes = captured2 as List<String>
                val subject = captured4 as String?
                val text = captured5 as String?
                val callback = captured3 as ResultCallback
                val activity = captured6 as Activity?
                val mainHandler = PlatformShare.mainHandler
                // This start time is used for the staging duration and is also passed on to
                // UploadCallback.
                val start = SystemClock.elapsedRealtime()
                try {
                    val shareUris = PlatformShare.stageFilesForShare(context, files)
                    // If no files survive staging, result code 10 is posted and no intent is
                    // built.
                    if (shareUris.isEmpty()) {
                        PlatformShare.logWarn("shareFiles: no valid files to share")
                        mainHandler.post(ShareResultTask(callback, 10))
                    } else {
                        val staged = SystemClock.elapsedRealtime() - start
                        PlatformShare.logInfo("shareFiles staged ${shareUris.size} uri(s) in ${staged}ms, launching chooser")
                        val intent = PlatformShare.createShareIntent(shareUris, mimeTypes, subject, text)
                        // The chooser is started on the main thread. The activity passed in may be
                        // null.
                        mainHandler.post(UploadCallback(activity, callback, intent, start))
                    }
                } catch (ex: Exception) {
                    PlatformShare.logWarn("shareFiles staging failed: ${ex.javaClass.simpleName}: ${ex.message}")
                    // An Exception from staging or from intent creation is posted to the main
                    // thread with code 2.
                    mainHandler.post(FailureCallback(callback, ex, 2))
                }
            }
        }
    }
}
