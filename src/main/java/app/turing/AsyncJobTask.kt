package app.turing

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import com.tencent.callenia.app.ClipboardImageExtractor
import com.tencent.qmethod.pandoraex.monitor.ClipboardMonitor
import io.flutter.plugin.common.MethodChannel
import java.io.File

/**
 * Background clipboard job, selected by [kind]. Kind 1 (getImages) copies up to [maxItems] image
 * items of the clipboard into [outDir] (the cache's clipboard_images folder when none is given)
 * and answers with their paths on the main thread; an empty clipboard gives an empty list.
 */
class AsyncJobTask(
    val outDir: String?,
    val activity: Activity,
    val maxItems: Int,
    val result: MethodChannel.Result,
    val kind: Int,
) : Runnable {
    override fun run() {
        val main = ClipboardImageExtractor.mainHandler
        when (kind) {
            else -> try {
                val dir = File(outDir ?: File(activity.cacheDir, "clipboard_images").path)
                if (!dir.isDirectory && !dir.mkdirs()) throw IllegalStateException("cannot create $dir")
                val cm = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipboardMonitor.getPrimaryClip(cm)
                val paths = if (clip == null) ArrayList() else ClipboardImageExtractor.copyImages(activity, clip, dir, maxItems)
                main.post { result.success(paths) }
            } catch (t: Throwable) {
                main.post { result.error("CLIPBOARD_IMAGES_FAILED", t.message ?: t.javaClass.simpleName, null) }
            }
        }
    }
}
