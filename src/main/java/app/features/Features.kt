package app.features

import android.webkit.WebView

/** WebView features the installed WebView offers. */
object Features {
    /** The asynchronous start-up of the WebView (needs a WebView package that offers it). */
    @JvmField
    val startupFeature = Feature { WebView.getCurrentWebViewPackage() != null && StartupProvider.available }

    fun interface Feature {
        fun isSupported(): Boolean
    }
}
