// Stand-in for the session-replay SDK's frame cache (Tencent's Bugly replay, not served): frames
// are screenshot files; dropping one deletes its file.
package com.tencent.bugly.common.replay

import java.io.File

class ReplayCache(val options: BuglyReplayOptions) {
    /** Where the recorded segments are kept; null when no cache dir is set. */
    var replayCacheDir: File? = null

    fun deleteFile(path: String?) {
        if (path != null) File(path).delete()
    }
}

/** One recorded frame: its screenshot file, when it was taken, and the screen shown. */
class ReplayFrame(val screenshot: String?, val timestamp: Long, val screen: String?)
