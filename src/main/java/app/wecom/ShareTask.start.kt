// Start piece of ShareTask.kt (mode 0, sending a staged file to WeCom for WeComSharePlugin; mode 2,
// the permission-purpose overlay of PrivacyPlugin), while ShareTask.kt (a merged class whose modes
// 1 and 3 need files of other parts) is still left out. Delete this piece when ShareTask.kt comes
// into the build (its fields, constructors and modes 0 and 2 are the same).
package app.wecom

import android.app.Activity
import android.os.Parcelable
import app.privacy.consent.PermissionOverlay
import app.privacy.consent.PrivacyPlugin
import com.tencent.wework.api.IWWAPI
import com.tencent.wework.api.model.WWMediaFile
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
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
        }
    }
}
