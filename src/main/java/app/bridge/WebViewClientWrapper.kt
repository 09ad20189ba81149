package app.bridge

import android.webkit.WebViewClient
import app.platform2.ErrorReporter

/** The WebViewClient that reports to Dart through its pigeon API (webview_flutter_android). */
class WebViewClientWrapper(val api: PigeonApi) : WebViewClient() {
    var returnValueForShouldOverrideUrlLoading = false

    /** The pigeon API of the client: its registrar. */
    class PigeonApi(val pigeonRegistrar: ErrorReporter)

    companion object {
        /** Read after each reply of a client callback. */
        @JvmField
        var state: Any? = null
    }
}
