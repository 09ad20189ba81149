// Start piece of ShareTask.kt (mode 0, sending a staged file to WeCom for WeComSharePlugin; mode 2,
// the permission-purpose overlay of PrivacyPlugin; mode 3, the file share of MethodCallDispatcher),
// while ShareTask.kt (a merged class whose mode 1 needs files of other parts) is still left out.
// Delete this piece when ShareTask.kt comes into the build (its fields, constructors and modes 0, 2
// and 3 are the same).
package app.wecom

import android.app.Activity
import android.content.Context
import android.os.Parcelable
import android.os.SystemClock
import app.barcode.FailureCallback
import app.privacy.consent.PermissionOverlay
import app.privacy.consent.PrivacyPlugin
import app.task3.UploadCallback
import com.tencent.callenia.app.PlatformShare
import com.tencent.callenia.app.ShareResultTask
import com.tencent.wework.api.IWWAPI
import com.tencent.wework.api.model.WWMediaFile
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.Result as ResultCallback
import java.io.File

class ShareTask : Runnable {
    val mode: Int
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
        callback: MethodChannel.Result,
    ) {
        this.mode = 2
        this.captured0 = plugin
        this.captured1 = activity
        this.captured2 = permissions
        this.captured4 = title
        this.captured5 = message
        this.captured6 = call
        this.captured3 = callback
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
        this.mode = mode
        this.captured0 = captured0
        this.captured4 = captured4
        this.captured3 = captured3
        this.captured1 = captured1
        this.captured2 = captured2
        this.captured5 = captured5
        this.captured6 = captured6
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
                val plugin = captured0 as PrivacyPlugin
                val activity = captured1 as Activity
                @Suppress("UNCHECKED_CAST")
                val permissions = captured2 as Array<String>
                val title = captured4 as String?
                val message = captured5 as String?
                val call = captured6 as MethodCall
                val callback = captured3 as MethodChannel.Result
                try {
                    // Any overlay already showing is hidden first, so that at most one is held by
                    // the plugin.
                    plugin.hideOverlay()
                    val overlay = PermissionOverlay(activity, permissions, title.orEmpty(), message.orEmpty(), call.argument<Any>("compactTop") == true)
                    val shown = overlay.show()
                    if (shown) plugin.overlay = overlay
                    callback.success(shown)
                } catch (ignored: Throwable) {
                    plugin.overlay = null
                    callback.success(false)
                }
            }
            0 -> {
                val plugin = captured0 as WeComSharePlugin
                val file = captured1 as File
                val uri = captured2 as android.net.Uri?
                val type = captured4 as String?
                val api = captured5 as IWWAPI?
                val media = captured6 as WWMediaFile?
                val callback = captured3 as MethodChannel.Result
                val fileName = file.name
                val bytes = file.length()
                val info = "fileName='${fileName}' filePath=$uri bytes=$bytes"
                try {
                    WeComSharePlugin.logInfo("payload type=$type $info")
                    // A null api throws here and is reported through the catch as send_threw.
                    val ok = api!!.sendMessage(media, plugin.store)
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
                // The elapsed-realtime start is passed on so the posted callback can measure the
                // whole share, not just staging.
                val start = SystemClock.elapsedRealtime()
                try {
                    val shareUris = PlatformShare.stageFilesForShare(context, files)
                    // When no file could be staged the callback gets result code 10 and no chooser
                    // is launched.
                    if (shareUris.isEmpty()) {
                        PlatformShare.logWarn("shareFiles: no valid files to share")
                        mainHandler.post(ShareResultTask(callback, 10))
                    } else {
                        val staged = SystemClock.elapsedRealtime() - start
                        PlatformShare.logInfo("shareFiles staged ${shareUris.size} uri(s) in ${staged}ms, launching chooser")
                        val intent = PlatformShare.createShareIntent(shareUris, mimeTypes, subject, text)
                        // The chooser is launched from the main thread, since this runnable may
                        // run on a worker.
                        mainHandler.post(UploadCallback(activity, callback, intent, start))
                    }
                } catch (ex: Exception) {
                    PlatformShare.logWarn("shareFiles staging failed: ${ex.javaClass.simpleName}: ${ex.message}")
                    // Staging errors are delivered on the main thread with code 2, matching how
                    // the success path is posted.
                    mainHandler.post(FailureCallback(callback, ex, 2))
                }
            }
        }
    }
}
