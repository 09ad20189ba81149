package app.emoji

import android.graphics.Typeface
import app.helpers.NetworkHelper
import java.util.concurrent.ThreadPoolExecutor

/** Reports the font load to the helper and shuts the loader's executor down. */
class LoaderCallback(private val helper: NetworkHelper, private val executor: ThreadPoolExecutor) {
    fun onLoaded(typeface: Typeface) {
        try {
            helper.onLoaded(typeface)
        } finally {
            executor.shutdown()
        }
    }

    fun onFailed(throwable: Throwable) {
        try {
            helper.onFailed(throwable)
        } finally {
            executor.shutdown()
        }
    }
}
