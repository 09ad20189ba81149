package fontcallbacks

import android.graphics.Typeface

/** Told when a font resource has loaded or failed. */
interface FontCallback {
    fun onFontRetrieved(typeface: Typeface)
    fun onFontRetrievalFailed(reason: Int)
}
