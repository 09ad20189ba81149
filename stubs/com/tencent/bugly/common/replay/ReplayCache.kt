// Stand-in for the session-replay SDK's frame cache (Tencent's Bugly replay, not served): frames
// are screenshot files; dropping one deletes its file. A frame added with a bitmap is kept with
// its time and screen, its bitmap written as a JPEG file when a cache dir is set.
package com.tencent.bugly.common.replay

import android.graphics.Bitmap
import java.io.File

class ReplayCache(val options: BuglyReplayOptions) {
    /** Where the recorded segments are kept; null when no cache dir is set. */
    var replayCacheDir: File? = null

    /** The frames recorded so far, oldest first. */
    val frames = ArrayList<ReplayFrame>()

    fun deleteFile(path: String?) {
        if (path != null) File(path).delete()
    }

    fun addFrame(bitmap: Bitmap, timestamp: Long, screen: String?) {
        val file = replayCacheDir?.let { dir ->
            dir.mkdirs()
            File(dir, "$timestamp.jpg").also { f ->
                f.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 80, it) }
            }
        }
        synchronized(frames) { frames.add(ReplayFrame(file?.path, timestamp, screen)) }
    }
}

/** One recorded frame: its screenshot file, when it was taken, and the screen shown. */
class ReplayFrame(val screenshot: String?, val timestamp: Long, val screen: String?)
