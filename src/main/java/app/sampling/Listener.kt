package app.sampling

import android.util.Log
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicInteger

/**
 * A deferrable surface: [surface] completes when the surface terminates; [isClosed] and
 * [activeUses] are read under [lock]. The companion counts surfaces in use and in total.
 */
class Listener(@JvmField val surface: Future<*>) {
    @JvmField val lock = Any()
    @JvmField var isClosed = false
    @JvmField var activeUses = 0

    /** Logs the global counts after a surface terminated. */
    fun complete(used: Int, total: Int, message: String) {
        Log.d("DeferrableSurface", "$message[total_surfaces=$total, used_surfaces=$used]($this)")
    }

    companion object {
        @JvmField val useCount = AtomicInteger(0)
        @JvmField val closed = AtomicInteger(0)
    }
}
