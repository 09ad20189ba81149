package threading

import android.os.Looper

object ThreadChecks {
    @JvmStatic
    fun checkMainThread() {
        check(Looper.getMainLooper().thread === Thread.currentThread()) { "Not in application's main thread" }
    }

    /** WebView start-up must be called on the UI thread. */
    @JvmStatic
    fun verify() = checkMainThread()
}
