// Stand-in for the webview_flutter plugin's registration (io.flutter.plugins.webviewflutter.
// WebViewFlutterPlugin, Flutter's webview_flutter_android, not served): makes the app's pigeon
// registrar (app.platform2.ErrorReporter kind 1) and sets the WebView Pigeon APIs that the tree
// holds up on the engine's messenger with it (WebView, SslCertificate.DName, ClientCertRequest,
// CookieManager); the WebView API makes its WebViews with the app's app.bridge.DisplayApi (the
// registrar's WebView proxy API); detaching clears their handlers.
package io.flutter.plugins.webviewflutter

import Ba.SslCertificateDNameHandler
import app.bridge.BridgeChannel
import app.bridge.ClientCertRequestProxyApi
import app.bridge.DisplayApi
import app.bridge.WebViewClientApi
import app.platform2.ErrorReporter
import app.util3.OrientationUtils
import app.util4.KeepAliveUtils
import app.utils.ConfigParams
import common.KeepAlivePrefs
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BinaryMessenger
import android.webkit.WebView
import webview.WebViewHolder

class WebViewFlutterPlugin : FlutterPlugin {
    var registrar: ErrorReporter? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val messenger = binding.binaryMessenger
        val registrar = ErrorReporter(messenger, binding.applicationContext, object : BridgeChannel {})
        this.registrar = registrar
        val webViews = DisplayApi(registrar, 0)
        setUp(messenger, registrar, object : WebViewHolder(registrar, binding.applicationContext) {
            override fun pigeonDefaultConstructor(): WebView = webViews.listDisplays()
        })
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        setUp(binding.binaryMessenger, null, null)
        registrar = null
    }

    private fun setUp(messenger: BinaryMessenger, registrar: ErrorReporter?, webView: WebViewHolder?) {
        KeepAlivePrefs.setUpWebViewMessages(messenger, webView)
        ConfigParams.setUpSslCertificateDNameApi(messenger, registrar?.let { SslCertificateDNameHandler(it) })
        OrientationUtils.setUpMessageHandlers(messenger, registrar?.let { ClientCertRequestProxyApi(it) })
        KeepAliveUtils.setUpCookieManagerMessages(messenger, registrar?.let { WebViewClientApi(it, 0) })
    }
}
