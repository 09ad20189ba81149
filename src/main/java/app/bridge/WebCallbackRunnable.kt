/*
 * Reads a queued share's content on a worker thread and answers a Flutter method call with a map
 * of the request id, MIME type and name, plus raw bytes and/or a JPEG thumbnail when the request
 * asks. run finds the entry under the bridge's lock, reads it through the activity's content
 * resolver, and uses jpegThumbnail to scale and encode. Every answer, success or error, is posted
 * to the main looper, where Flutter results must be delivered.
 */
package app.bridge

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import com.tencent.callenia.app.CalleNiaShareHandler
import io.flutter.plugin.common.MethodChannel
import java.io.ByteArrayOutputStream
import java.util.Locale

/**
 * Background work for a web/share request, selected by [kind]. Kind 16 reads a queued share's
 * media: the bytes ("media" given) and/or a JPEG thumbnail ("thumbnail" given, longer side at most
 * maxSize, default 256). The reply goes back on the main thread.
 */
class WebCallbackRunnable(
    val target: Any,
    val requestId: String,
    val request: Map<String, Any?>,
    val result: MethodChannel.Result,
    val kind: Int,
) : Runnable {
    override fun run() {
        val main = Handler(Looper.getMainLooper())
        when (kind) {
            else -> {
                val handler = target as CalleNiaShareHandler
                val bridge = handler.getBridge()
                // The key is lowercased with Locale.ROOT so the lookup does not change with the
                // device language.
                val media = synchronized(bridge.lock) { bridge.entries[requestId.lowercase(Locale.ROOT)] }
                if (media == null) {
                    main.post { result.error("MEDIA_NOT_FOUND", "Media unavailable", requestId) }
                    return
                }
                try {
                    val reply = HashMap<String, Any?>()
                    reply["requestId"] = requestId
                    reply["mimeType"] = media.mimeType
                    reply["name"] = media.name
                    val resolver = handler.activity.contentResolver
                    if (request["media"] != null) {
                        // Bytes and thumbnail each open a fresh stream because a read stream
                        // cannot be rewound. A null stream throws here and ends up as
                        // MEDIA_READ_FAILED.
                        reply["bytes"] = resolver.openInputStream(media.uri)!!.use { it.readBytes() }
                    }
                    val thumbnail = request["thumbnail"] as Map<*, *>?
                    if (thumbnail != null) {
                        val maxSize = (thumbnail["maxSize"] as Number?)?.toInt() ?: 256
                        // decodeStream gives null for data that is not an image, so the reply then
                        // holds a null thumbnail instead of failing.
                        val bitmap = resolver.openInputStream(media.uri)!!.use { BitmapFactory.decodeStream(it) }
                        reply["thumbnail"] = bitmap?.let { jpegThumbnail(it, maxSize) }
                    }
                    main.post { result.success(reply) }
                } catch (e: Exception) {
                    main.post { result.error("MEDIA_READ_FAILED", e.message, requestId) }
                }
            }
        }
    }

    private fun jpegThumbnail(bitmap: Bitmap, maxSize: Int): ByteArray {
        val longer = maxOf(bitmap.width, bitmap.height)
        // Only shrinks: for 1024x768 with maxSize 256, ratio is 0.25 and the result is 256x192.
        // Smaller images are kept as they are.
        val scaled = if (longer > maxSize) {
            val ratio = maxSize.toFloat() / longer
            Bitmap.createScaledBitmap(
                bitmap, maxOf(1, (bitmap.width * ratio).toInt()), maxOf(1, (bitmap.height * ratio).toInt()), true,
            )
        } else {
            bitmap
        }
        val out = ByteArrayOutputStream()
        // Quality 85 of 100.
        scaled.compress(Bitmap.CompressFormat.JPEG, 85, out)
        return out.toByteArray()
    }
}
