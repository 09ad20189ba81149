package app.bridge

import android.net.http.SslError
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.webkit.ClientCertRequest
import android.webkit.HttpAuthHandler
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.platform2.ErrorReporter
import io.flutter.plugin.common.BasicMessageChannel

/** The WebViewClient that reports to Dart through its pigeon API (webview_flutter_android). */
class WebViewClientWrapper(val api: PigeonApi) : WebViewClient() {
    var returnValueForShouldOverrideUrlLoading = false

    /** The pigeon API of the client: its registrar. */
    class PigeonApi(val pigeonRegistrar: ErrorReporter)

    // Sends [this, args...] to Dart's WebViewClient.<method>; WheelDataBuilder(kind) reads the reply.
    // A client Dart does not hold (already disposed) sends nothing.
    private fun send(method: String, args: List<Any?>, kind: Int) {
        val registrar = api.pigeonRegistrar
        if ((registrar.instanceManager as InstanceManager).containsInstance(this)) {
            BasicMessageChannel(registrar.binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.$method", registrar.codec())
                .send(listOf(this) + args, WheelDataBuilder(kind))
        }
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) =
        send("onReceivedRequestError", listOf(view, request, error), 0)

    override fun onPageFinished(view: WebView, url: String) = send("onPageFinished", listOf(view, url), 1)

    override fun onReceivedHttpAuthRequest(view: WebView, handler: HttpAuthHandler, host: String, realm: String) =
        send("onReceivedHttpAuthRequest", listOf(view, handler, host, realm), 2)

    override fun onFormResubmission(view: WebView, dontResend: Message, resend: Message) =
        send("onFormResubmission", listOf(view, dontResend, resend), 3)

    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) =
        send("onReceivedSslError", listOf(view, handler, error), 4)

    override fun onScaleChanged(view: WebView, oldScale: Float, newScale: Float) =
        send("onScaleChanged", listOf(view, oldScale.toDouble(), newScale.toDouble()), 5)

    override fun doUpdateVisitedHistory(view: WebView, url: String, isReload: Boolean) =
        send("doUpdateVisitedHistory", listOf(view, url, isReload), 6)

    override fun onReceivedClientCertRequest(view: WebView, request: ClientCertRequest) {
        Handler(Looper.getMainLooper()).post(PendingCallback(this, view, request, 0))
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        Handler(Looper.getMainLooper()).post(PendingCallback(this, view, request, 1))
        return returnValueForShouldOverrideUrlLoading
    }

    companion object {
        /** Read after each reply of a client callback. */
        @JvmField
        var state: Any? = null
    }
}
