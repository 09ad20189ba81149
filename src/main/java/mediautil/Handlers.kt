package mediautil

import android.os.Handler
import android.os.Looper

/** Creates handlers on the current looper (or the main one). */
object Handlers {
    @JvmStatic
    fun createHandler(callback: Handler.Callback?): Handler =
        Handler(Looper.myLooper() ?: Looper.getMainLooper(), callback)
}
