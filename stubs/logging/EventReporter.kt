// Stand-in for CameraX camera-pipe's log switch (not served): whether errors of its "CXCP" tag are logged.
package logging

import android.util.Log

object EventReporter {
    @JvmStatic
    fun isErrorLoggable(): Boolean = Log.isLoggable("CXCP", Log.ERROR)
}
