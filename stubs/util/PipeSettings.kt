// Stand-in for CameraX's camera-pipe integration (not served here; no camera pipe runs on the host):
// the pipe settings (camera-pipe's interop settings) and its debug-log switch (tag "CXCP").
package util

import android.util.Log

interface PipeSettings

object DebugLog {
    @JvmStatic
    fun isEnabled(tag: String): Boolean = Log.isLoggable(tag, Log.DEBUG)
}
