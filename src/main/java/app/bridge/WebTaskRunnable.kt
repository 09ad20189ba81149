/*
 * Saves a local file into the public Downloads folder on a worker thread and answers a Flutter
 * method call on the main looper. From Android Q it inserts a MediaStore Downloads row and streams
 * the file into it; before Q it copies into the Downloads directory.
 */
package app.bridge

import android.app.Activity
import android.content.ContentValues
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import io.flutter.plugin.common.MethodChannel
import java.io.File

/**
 * Copies [path] into the public Downloads folder as [fileName] (MediaStore from Android Q on, the
 * Downloads directory before). Answers on the main thread: the saved location (content URI or
 * file path), or SAVE_FAILED.
 */
class WebTaskRunnable(
    val activity: Activity,
    val path: String,
    val fileName: String,
    val mimeType: String,
    val result: MethodChannel.Result,
) : Runnable {
    override fun run() {
        val main = Handler(Looper.getMainLooper())
        try {
            val source = File(path)
            // A missing path or a directory fails here, before any MediaStore row or target file
            // is made.
            if (!source.isFile) throw IllegalArgumentException("file not found: $path")
            val saved: String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val values = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                    put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
                    put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
                }
                val resolver = activity.contentResolver
                // A null insert is turned into an exception so it reaches the SAVE_FAILED reply
                // like any other failure.
                val uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
                    ?: throw IllegalStateException("MediaStore insert returned null")
                // Both streams are closed by use even when the copy throws.
                resolver.openOutputStream(uri)!!.use { out -> source.inputStream().use { it.copyTo(out) } }
                uri.toString()
            } else {
                @Suppress("DEPRECATION")
                val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                // The result of mkdirs is not checked; if the folder cannot be made, copyTo throws
                // and the call answers SAVE_FAILED.
                dir.mkdirs()
                val target = File(dir, fileName)
                // overwrite = true replaces a file of the same name already in Downloads.
                source.copyTo(target, true)
                target.absolutePath
            }
            main.post { result.success(saved) }
        } catch (e: Exception) {
            // An exception without a message is reported by its class name, so the error text is
            // never null.
            main.post { result.error("SAVE_FAILED", e.message ?: e.javaClass.simpleName, null) }
        }
    }
}
