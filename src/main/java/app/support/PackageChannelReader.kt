package app.support

import android.os.Looper

/** Thread checks of the camera code: use-case sessions are remade on the main thread only. */
object PackageChannelReader {
    @JvmStatic
    fun checkState() {
        check(Looper.myLooper() == Looper.getMainLooper()) { "Not in application's main thread" }
    }
}
