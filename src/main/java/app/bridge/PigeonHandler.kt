/*
 * Routes each webview_flutter WebView message from Dart to one call on a WebViewHolder, chosen by
 * the handler's fixed index. The message is a list that usually starts with the target WebView.
 * Each call's return value is sent back as a one-element list. Any throwable becomes wrapError's
 * three-element list. Every index except 17 replies once, at the end of onMessage.
 */
package app.bridge

import android.util.Log
import android.webkit.DownloadListener
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import app.errors.ErrorFactory.PigeonError
import app.platform2.ErrorReporter
import io.flutter.plugin.common.BasicMessageChannel
import webview.WebViewHolder

/**
 * The message handler of one webview_flutter WebView channel (KeepAlivePrefs.setUpWebViewMessages);
 * [index] picks the call on [api]. The reply is a one-element list, or a failure as
 * [code, message, details].
 */
class PigeonHandler(private val api: WebViewHolder, private val index: Int) :
    BasicMessageChannel.MessageHandler<Any?> {
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        try {
            val args = message as List<*>
            // A safe cast, so index 0 (an identifier) and index 19 (a Boolean) reach the switch
            // with webView null; the other indexes assert it non-null, and a missing WebView lands
            // in the error reply.
            val webView = args.getOrNull(0) as? WebView
            // Any index above 21 falls to removeJavaScriptChannel.
            val result: Any? = when (index) {
                // The WebView is kept in the registrar's store under the identifier Dart gives it.
                0 -> {
                    val store = (api.registrar as ErrorReporter).instanceManager as BridgeInstanceStore
                    store.addDartCreatedInstance(api.pigeonDefaultConstructor(), (args[0] as Number).toLong())
                    null
                }
                1 -> api.setDownloadListener(webView!!, args[1] as DownloadListener?)
                2 -> { api.settings(webView!!); null }
                3 -> api.setWebChromeClient(webView!!, args[1] as WebChromeClient?)
                4 -> api.setBackgroundColor(webView!!, (args[1] as Number).toLong())
                5 -> api.destroy(webView!!)
                6 -> api.loadData(webView!!, args[1] as String, args[2] as String?, args[3] as String?)
                7 -> api.loadDataWithBaseUrl(webView!!, args[1] as String?, args[2] as String, args[3] as String?, args[4] as String?, args[5] as String?)
                8 -> api.loadUrl(webView!!, args[1] as String, args[2] as Map<String, String>)
                9 -> api.postUrl(webView!!, args[1] as String, args[2] as ByteArray)
                10 -> api.getUrl(webView!!)
                11 -> api.goForward(webView!!)
                12 -> api.canGoBack(webView!!)
                13 -> api.canGoForward(webView!!)
                14 -> api.goBack(webView!!)
                15 -> api.reload(webView!!)
                16 -> api.clearCache(webView!!, args[1] as Boolean)
                // Answered when the page gives the script's result.
                17 -> {
                    // Returns early so the reply below is skipped; the one reply is sent from the
                    // callback once the script's value arrives.
                    api.evaluateJavascript(webView!!, args[1] as String) { value -> reply.reply(listOf(value)) }
                    return
                }
                18 -> api.getTitle(webView!!)
                19 -> api.setWebContentsDebuggingEnabled(args[0] as Boolean)
                20 -> api.setWebViewClient(webView!!, args[1] as WebViewClient?)
                21 -> api.addJavaScriptChannel(webView!!, args[1] as WebViewHolder.JavaScriptChannel)
                else -> api.removeJavaScriptChannel(webView!!, args[1] as String)
            }
            // Calls that return Unit reply [null]; others reply their value, e.g. a call returning
            // true replies [true].
            reply.reply(listOf(if (result is Unit) null else result))
        } catch (exception: Throwable) {
            // Wrong argument types (ClassCastException) and a null WebView (NullPointerException
            // from !!) end up here too.
            reply.reply(wrapError(exception))
        }
    }
}

/** Pigeon's error reply: a PigeonError's code, message and details, else the throwable's class, text and stack. */
internal fun wrapError(exception: Throwable): List<Any?> =
    if (exception is PigeonError) {
        // A PigeonError's own code, message and details pass through, so Dart sees the code it was
        // built with.
        listOf(exception.code, exception.errorMessage, exception.details)
    } else {
        listOf(
            exception.javaClass.simpleName,
            exception.toString(),
            "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(exception)
        )
    }
