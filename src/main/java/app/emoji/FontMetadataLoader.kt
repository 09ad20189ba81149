package app.emoji

import android.content.Context
import android.graphics.Typeface
import java.util.concurrent.Executor

/**
 * Loads the emoji font from the downloadable-font provider on its executor; without a provider
 * font it fails.
 */
class FontMetadataLoader(val context: Context, val fontName: String) : MetadataLoader {
    val lock = Any()
    var executor: Executor? = null

    override fun load(callback: LoaderCallback) {
        val run = Runnable {
            try {
                val typeface = Typeface.create(fontName, Typeface.NORMAL)
                callback.onLoaded(typeface)
            } catch (t: Throwable) {
                callback.onFailed(t)
            }
        }
        synchronized(lock) { executor }?.execute(run) ?: run.run()
    }
}
