package app.emoji

import android.content.Context
import android.graphics.Typeface
import app.bridge.PendingCallback
import app.helpers.NetworkHelper
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/** Loads the emoji font for a context. */
class EmojiLoader(val context: Context) {
    @Volatile
    var typeface: Typeface? = null

    /** Loads the font on its own thread (PendingCallback kind 9) and keeps it once loaded. */
    fun load() {
        val executor = ThreadPoolExecutor(0, 1, 15, TimeUnit.SECONDS, LinkedBlockingDeque())
        val helper = object : NetworkHelper {
            override fun onLoaded(typeface: Typeface) {
                this@EmojiLoader.typeface = typeface
            }

            override fun onFailed(throwable: Throwable) {}
        }
        executor.execute(PendingCallback(this, helper, executor, 9))
    }

    companion object {
        /** The configured loader (null until one is set); BackgroundTask kind 1 loads it. */
        @Volatile
        @JvmField
        var instance: EmojiLoader? = null

        @JvmStatic
        fun get(): EmojiLoader = checkNotNull(instance) { "EmojiLoader is not configured" }
    }
}
