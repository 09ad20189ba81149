/*
 * Answers getVideoThumbnail on the callenia/video_thumbnail channel with JPEG bytes made by
 * extractFrame. The channel is created on attach with a background task queue, and on detach its
 * handler is cleared and the reference dropped. extractFrame reads a frame near time zero through
 * MediaMetadataRetriever, shrinks it to fit the size limit and compresses it, recycling the
 * bitmaps it created before returning.
 */
package com.tencent.callenia.app

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.StandardMethodCodec
import java.io.ByteArrayOutputStream
import java.io.IOException

/**
 * Extracts video thumbnails using Android MediaMetadataRetriever.
 */
class VideoThumbnailPlugin : FlutterPlugin {

    var channel: MethodChannel? = null

    override fun onAttachedToEngine(binding: FlutterPluginBinding) {
        val messenger = binding.binaryMessenger
        // Calls are handled on a background task queue, off the platform thread.
        channel = MethodChannel(messenger, "callenia/video_thumbnail", StandardMethodCodec.INSTANCE, messenger.makeBackgroundTaskQueue()).also { mc ->
            mc.setMethodCallHandler { call, result ->
                when (call.method) {
                    "getVideoThumbnail" -> {
                        val filePath = call.argument<String>("filePath")
                        // size defaults to 720 when absent, and a null filePath is rejected before
                        // any file access.
                        val size = call.argument<Int>("size") ?: 720
                        if (filePath == null) {
                            result.error("VALIDATION_ERROR", "filePath is required", null)
                        } else {
                            try {
                                // A null from extractFrame reaches Dart as a successful null, not
                                // an error; any exception becomes INIT_ERROR carrying its message.
                                result.success(extractFrame(size, filePath))
                            } catch (e: Exception) {
                                result.error("INIT_ERROR", "Failed: ${e.message}", null)
                            }
                        }
                    }
                    else -> result.notImplemented()
                }
            }
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
        channel?.setMethodCallHandler(null)
        channel = null
    }

    companion object {
        /**
         * Returns the first frame of the video as JPEG bytes, scaled down so that its longer
         * side is at most [sizeForThumbnail], or null when no frame could be read.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun extractFrame(sizeForThumbnail: Int, filePath: String): ByteArray? {
            // release runs in finally, so the retriever is freed even when setDataSource or
            // getFrameAtTime throws, and before the frame is processed.
            val retriever = MediaMetadataRetriever()
            val frame =
                try {
                    retriever.setDataSource(filePath)
                    // Time 0 with OPTION_CLOSEST_SYNC asks for the sync frame nearest the start of
                    // the video.
                    retriever.getFrameAtTime(
                        0L,
                        MediaMetadataRetriever.OPTION_CLOSEST_SYNC,
                    )
                } finally {
                    retriever.release()
                }
            val bitmap = frame ?: return null

            var scaled = bitmap
            try {
                val maxDim = maxOf(bitmap.width, bitmap.height)
                // Example with limit 720: a 1920x1080 frame gives ratio 720/1920 = 0.375 and a
                // 720x405 result, while frames already within the limit are kept as they are;
                // maxOf(1, ...) keeps each side at least one pixel.
                if (maxDim > sizeForThumbnail) {
                    val ratio = sizeForThumbnail.toFloat() / maxDim
                    val w = maxOf(1, (bitmap.width * ratio).toInt())
                    val h = maxOf(1, (bitmap.height * ratio).toInt())
                    scaled = Bitmap.createScaledBitmap(bitmap, w, h, true)
                }

                val stream = ByteArrayOutputStream()
                return try {
                    // Quality 100 is the highest JPEG quality; a false from compress becomes null.
                    if (scaled.compress(Bitmap.CompressFormat.JPEG, 100, stream)) {
                        stream.toByteArray()
                    } else {
                        null
                    }
                } finally {
                    stream.close()
                }
            } finally {
                // The scaled copy is recycled only when it is a distinct object, so the same
                // bitmap is never recycled twice.
                if (scaled !== bitmap) scaled.recycle()
                bitmap.recycle()
            }
        }
    }
}
