/*
 * Copies the image items of a ClipData into files under outDir and returns their paths in item
 * order. An item is kept only if it has a uri whose resolved MIME type starts with "image/", its
 * reported size and streamed length both stay within the 100 MB byte limit, and at least one byte
 * was read. Any other item is logged and skipped. The companion's main-looper handler is also used
 * by ClipboardTextReader to post its results.
 */
package com.tencent.callenia.app

import android.app.Activity
import android.content.ClipData
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.MimeTypeMap
import java.io.File
import java.io.FileOutputStream

abstract class ClipboardImageExtractor {
    companion object {
        /**
         * Created on the main looper, so tasks posted to it from any thread run on the main
         * thread.
         */
        @JvmField
        val mainHandler: Handler = Handler(Looper.getMainLooper())

        @JvmStatic
        fun copyImages(
            activity: Activity,
            clipData: ClipData,
            outDir: File,
            maxItems: Int
        ): ArrayList<String> {
            val list = ArrayList<String>()
            val count = clipData.itemCount
            for (i in 0 until count) {
                // Checked before each item, so maxItems counts only successfully copied paths and
                // skipped items do not use it up. A maxItems of zero or less returns an empty list
                // as soon as there is any item.
                if (list.size >= maxItems) {
                    Log.w("ClipboardImage", "reached maxItems=" + maxItems + ", truncating")
                    break
                }
                val item = clipData.getItemAt(i)
                val uri = item.uri
                // Stays null unless the copy below succeeds completely. The null check at the end
                // of the loop decides whether the item is added.
                var path: String? = null
                if (uri != null) {
                    val resolver = activity.getContentResolver()
                    val mime = resolver.getType(uri)
                    if (mime != null) {
                        if (!mime.startsWith("image/")) {
                            Log.i("ClipboardImage", "item type=" + mime + " not image, skip")
                        } else {
                            val ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime) ?: "png"
                            // Named by clipboard index, so names never collide within one call.
                            // For example, item 3 with a type MimeTypeMap cannot map becomes
                            // paste_3.png, and an existing file of that name is overwritten.
                            val outFile =
                                File(outDir, "paste_" + i + "." + ext)
                            try {
                                val pfd = resolver.openFileDescriptor(uri, "r")
                                // The descriptor is opened only to read its stat size and is
                                // closed at once. A null descriptor gives -1, and an unknown size
                                // also reads as -1; both pass the size check, leaving the streamed
                                // byte count below as the only limit.
                                val size = if (pfd != null) {
                                    pfd.use { it.getStatSize() }
                                } else {
                                    -1L
                                }
                                // 超过 100MB 的条目不复制
                                if (size <= 104857600) {
                                    val `in` = resolver.openInputStream(uri)
                                    if (`in` != null) {
                                        val copied = `in`.use { input ->
                                            try {
                                                // Copies in 64 KB chunks and returns true only when
                                                // the stream ends after at least one byte. Once the
                                                // running total passes the limit, the loop stops
                                                // before writing that chunk and ok stays false.
                                                val ok = FileOutputStream(outFile).use { out ->
                                                    val buf = ByteArray(65536)
                                                    var total: Long = 0
                                                    var done = false
                                                    while (true) {
                                                        val n = input.read(buf)
                                                        if (n < 0) {
                                                            done = total > 0
                                                            break
                                                        }
                                                        total += n.toLong()
                                                        if (total > 104857600) {
                                                            break
                                                        }
                                                        out.write(buf, 0, n)
                                                    }
                                                    done
                                                }
                                                // An empty or over-limit copy leaves a partial or
                                                // empty file, so it is deleted and path stays null.
                                                if (!ok) {
                                                    outFile.delete()
                                                }
                                                ok
                                            } catch (t: Throwable) {
                                                outFile.delete()
                                                // Rethrown after cleanup so the outer catch logs the
                                                // failure. That catch also covers errors from
                                                // opening the descriptor or the input stream.
                                                throw t
                                            }
                                        }
                                        if (copied) {
                                            Log.i(
                                                "ClipboardImage",
                                                "item[" + i + "] copied bytes=" + outFile.length()
                                            )
                                            path = outFile.getPath()
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                // Any Exception ends only this item; the loop goes on with the
                                // next one.
                                outFile.delete()
                                Log.w(
                                    "ClipboardImage",
                                    "item[" + i + "] copy failed: " + e.javaClass.getSimpleName()
                                )
                            }
                        }
                    }
                }
                if (path == null) {
                    Log.i("ClipboardImage", "item[" + i + "] no image file, skip")
                } else {
                    list.add(path)
                }
            }
            return list
        }
    }
}
