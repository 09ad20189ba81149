package app.cache

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import app.bridge.RegistrarHolder
import app.task2.DispatchTask
import webview.WebViewHolder

/** webview_flutter's JavaScriptChannel: its Pigeon API (the registrar holder) sends postMessage to Dart (DispatchTask kind 1). */
class EventDispatcher2(@JvmField val api: RegistrarHolder, override val javaScriptChannelName: String) :
    WebViewHolder.JavaScriptChannel {

    /** Called by the page's script on the WebView's thread; the message goes to Dart on the main thread. */
    @JavascriptInterface
    fun postMessage(message: String) {
        Handler(Looper.getMainLooper()).post(DispatchTask(1, this, message))
    }
}
