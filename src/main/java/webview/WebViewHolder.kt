/*
 * Each method carries out one Dart call on the WebView it is handed, mostly by forwarding to the
 * platform WebView. All are open, so a subclass may replace any of them. New WebViews come from
 * pigeonDefaultConstructor with the holder's context. Platform WebView calls must run on the
 * thread the view was made on, and none of these methods checks that.
 */
package webview

import android.content.Context
import android.webkit.DownloadListener
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import io.flutter.plugin.common.MessageCodec

/**
 * Host side of webview_flutter's WebView API (KeepAlivePrefs.setUpWebViewMessages, one
 * app.bridge.PigeonHandler per channel): makes WebViews for Dart and carries out its calls on them.
 */
open class WebViewHolder(@JvmField val registrar: Registrar?, private val context: Context) {
    /** Gives the codec that carries the proxy instances between Dart and the host. */
    interface Registrar {
        fun getCodec(): MessageCodec<Any?>
    }

    /** A channel object that the page's JavaScript reaches under its name (the codec hands it in). */
    interface JavaScriptChannel {
        val javaScriptChannelName: String
    }

    open fun pigeonDefaultConstructor(): WebView = WebView(context)

    open fun settings(webView: WebView): WebSettings = webView.settings

    open fun loadData(webView: WebView, data: String, mimeType: String?, encoding: String?) =
        webView.loadData(data, mimeType, encoding)

    open fun loadDataWithBaseUrl(webView: WebView, baseUrl: String?, data: String, mimeType: String?, encoding: String?, historyUrl: String?) =
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl)

    open fun loadUrl(webView: WebView, url: String, headers: Map<String, String>) = webView.loadUrl(url, headers)

    /**
     * For a URL that is not a network URL, the platform loads it with loadUrl and ignores the
     * data.
     */
    open fun postUrl(webView: WebView, url: String, data: ByteArray) = webView.postUrl(url, data)

    open fun getUrl(webView: WebView): String? = webView.url

    open fun canGoBack(webView: WebView): Boolean = webView.canGoBack()

    open fun canGoForward(webView: WebView): Boolean = webView.canGoForward()

    open fun goBack(webView: WebView) = webView.goBack()

    open fun goForward(webView: WebView) = webView.goForward()

    open fun reload(webView: WebView) = webView.reload()

    /**
     * The cache is shared by the app's WebViews. With false, only the in-memory part is cleared.
     */
    open fun clearCache(webView: WebView, includeDiskFiles: Boolean) = webView.clearCache(includeDiskFiles)

    /**
     * The callback gets the script's result as a JSON-encoded string from the platform.
     */
    open fun evaluateJavascript(webView: WebView, javascriptString: String, callback: (String?) -> Unit) =
        webView.evaluateJavascript(javascriptString, ValueCallback { callback(it) })

    open fun getTitle(webView: WebView): String? = webView.title

    /**
     * This is static, so it applies to every WebView in the process, not just one.
     */
    open fun setWebContentsDebuggingEnabled(enabled: Boolean) = WebView.setWebContentsDebuggingEnabled(enabled)

    /**
     * A null client is replaced by a plain WebViewClient, so the WebView always keeps one.
     */
    open fun setWebViewClient(webView: WebView, client: WebViewClient?) =
        webView.setWebViewClient(client ?: WebViewClient())

    open fun addJavaScriptChannel(webView: WebView, channel: JavaScriptChannel) =
        webView.addJavascriptInterface(channel, channel.javaScriptChannelName)

    open fun removeJavaScriptChannel(webView: WebView, name: String) = webView.removeJavascriptInterface(name)

    open fun setDownloadListener(webView: WebView, listener: DownloadListener?) = webView.setDownloadListener(listener)

    open fun setWebChromeClient(webView: WebView, client: WebChromeClient?) = webView.setWebChromeClient(client)

    /**
     * toInt keeps the low 32 bits, the ARGB int. For example, 0xFF00FF00 becomes -16711936.
     */
    open fun setBackgroundColor(webView: WebView, color: Long) = webView.setBackgroundColor(color.toInt())

    /**
     * After destroy, this WebView must not be used again.
     */
    open fun destroy(webView: WebView) = webView.destroy()
}
