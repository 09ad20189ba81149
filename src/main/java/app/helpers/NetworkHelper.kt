package app.helpers

import android.graphics.Typeface

/** Waits for the emoji font: told when it loaded or failed. */
interface NetworkHelper {
    fun onLoaded(typeface: Typeface)
    fun onFailed(throwable: Throwable)
}
