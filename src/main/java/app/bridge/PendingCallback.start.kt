// Start piece of PendingCallback.kt: the location timeout (kind 11) that callenia_device needs, the
// orientation stream's axis event (kind 7) and
// the guarded preparation run (kind 23) of im_html_preparation, the capture compression and its reply
// (kinds 21, 22) of webview_document,
// while PendingCallback.kt (a merged class whose other branches need files of other parts) is still
// left out. The same members stand in PendingCallback.kt; delete this piece when PendingCallback.kt
// comes into the build.
package app.bridge

import android.graphics.Bitmap
import android.location.Location
import android.location.LocationManager
import app.platform2.ErrorReporter
import io.flutter.plugin.common.EventChannel.EventSink
import com.tencent.callenia.app.FlagTask
import com.tencent.callenia.app.ImHtmlPreparationPlugin
import com.tencent.callenia.app.WebViewDocumentPlugin
import io.flutter.plugin.common.MethodChannel.Result as MethodResult
import java.io.ByteArrayOutputStream
import java.util.ArrayList

class PendingCallback : Runnable {

    val kind: Int
    val firstArg: Any?
    val secondArg: Any?
    val thirdArg: Any?

    constructor(
        firstArg: Any?,
        secondArg: Any?,
        thirdArg: Any?,
        kind: Int,
    ) {
        this.kind = kind
        this.firstArg = firstArg
        this.secondArg = secondArg
        this.thirdArg = thirdArg
    }

    override fun run() {
        when (kind) {
            7 -> {
                val helper = firstArg as ErrorReporter
                val sink = secondArg as EventSink
                val value = thirdArg as String
                // Events are dropped once a newer sink has replaced this one, so a stale listener
                // never gets axis updates.
                if (helper.activeSink === sink) {
                    val pairs = arrayOf<Pair<String, String>>(
                        Pair("type", "axis"),
                        Pair("axis", value)
                    )
                    sink.success(mapOf(*pairs))
                }
            }

            11 -> {
                val owner = firstArg as ErrorReporter
                val locationManager = secondArg as LocationManager
                @Suppress("UNCHECKED_CAST")
                val providers = thirdArg as ArrayList<String>
                // Keeps the newest usable fix across all providers; a provider that throws
                // SecurityException is treated as having no fix.
                var fresh: Location? = null
                for (provider in providers) {
                    var location = try {
                        com.tencent.qmethod.pandoraex.monitor.p.getLastKnownLocation(locationManager, provider)
                    } catch (ignored: SecurityException) {
                        null
                    }
                    if (location != null && ErrorReporter.isLocationFresh(location) && (fresh == null || location.time > fresh.time)) {
                        fresh = location
                    }
                }
                // With no usable fix from any provider, a status "timeout" map is delivered in
                // place of a location, so the caller always gets exactly one reply.
                fresh?.let { owner.completeRequest(ErrorReporter.locationToMap(it)) } ?: owner.completeRequest(
                    mapOf(Pair("status", "timeout"))
                )
            }

            21 -> {
                val rawBitmap = firstArg as Bitmap
                val plugin = secondArg as WebViewDocumentPlugin
                val callback = thirdArg as MethodResult
                // Stays null when compression throws or the PNG is larger than 524288 bytes (512
                // KiB), so the caller receives null in those cases.
                var compressedBytes: ByteArray? = null
                try {
                    val buffer = ByteArrayOutputStream()
                    rawBitmap.compress(Bitmap.CompressFormat.PNG, 100, buffer)
                    val bytes = buffer.toByteArray()
                    val maxBytes = 524288
                    if (bytes.size <= maxBytes) {
                        compressedBytes = bytes
                    }
                } catch (ignored: RuntimeException) {
                } finally {
                    // The bitmap is always recycled here, so callers must not use it after posting
                    // this task.
                    rawBitmap.recycle()
                }
                // The reply is posted to the plugin's main handler as kind 22, because the
                // compression runs off that thread.
                plugin.mainHandler.post(
                    PendingCallback(plugin, callback, compressedBytes, 22)
                )
            }

            22 -> {
                val plugin = firstArg as WebViewDocumentPlugin
                val callback = secondArg as MethodResult
                val bytes = thirdArg as ByteArray?
                plugin.busy = false
                callback.success(bytes)
            }

            23 -> {
                val entry = firstArg as Runnable
                val context = secondArg as ImHtmlPreparationPlugin
                val callbackId = thirdArg as String
                // A failing task is reported by posting a flag task with the same callback id, so
                // the caller is not left waiting.
                try {
                    entry.run()
                } catch (ignored: Exception) {
                    context.mainHandler.post(FlagTask(context, callbackId, 0))
                }
            }
        }
    }
}
