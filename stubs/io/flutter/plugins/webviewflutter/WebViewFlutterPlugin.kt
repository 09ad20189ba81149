// Stand-in for the webview_flutter plugin's registration (io.flutter.plugins.webviewflutter.
// WebViewFlutterPlugin, Flutter's webview_flutter_android, not served): makes the app's pigeon
// registrar (app.platform2.ErrorReporter kind 1) and sets the WebView Pigeon APIs that the tree
// holds up on the engine's messenger with it (WebView, SslCertificate.DName, ClientCertRequest,
// CookieManager), and the plugin's own constructors of the WebViewClient (app.bridge.WebViewClientWrapper),
// the WebChromeClient (app.bridge.WebChromeClientWrapper) and the JavaScriptChannel (app.cache.EventDispatcher2);
// the WebView API makes its WebViews with the app's app.bridge.DisplayApi (the registrar's WebView proxy
// API); the platform-view factory plugins.flutter.io/webview shows the store's instance named by the
// creation argument; detaching clears their handlers.
package io.flutter.plugins.webviewflutter

import Ba.SslCertificateDNameHandler
import app.bridge.BridgeChannel
import app.bridge.BridgeInstanceStore
import app.bridge.WebChromeClientWrapper
import app.bridge.RegistrarHolder
import app.bridge.WebViewClientWrapper
import app.bridge.wrapError
import app.cache.EventDispatcher2
import app.bridge.ClientCertRequestProxyApi
import app.bridge.DisplayApi
import app.bridge.WebViewClientApi
import app.platform2.ErrorReporter
import app.util3.OrientationUtils
import app.util4.KeepAliveUtils
import app.utils.ConfigParams
import common.KeepAlivePrefs
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory
import android.content.Context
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
        binding.platformViewRegistry.registerViewFactory("plugins.flutter.io/webview", object : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
            override fun create(context: Context, viewId: Int, args: Any?): PlatformView =
                (registrar.instanceManager as BridgeInstanceStore).getInstance((args as Number).toLong()) as PlatformView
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
        // The constructors of the objects Dart hands the WebView (its clients, its script channels)
        // and the client's one setting; the tree holds their callbacks to Dart, not these.
        handle(messenger, registrar, "WebViewClient.pigeon_defaultConstructor") { args, store ->
            store.addDartCreatedInstance(WebViewClientWrapper(WebViewClientWrapper.PigeonApi(registrar!!)), (args[0] as Number).toLong())
        }
        handle(messenger, registrar, "WebViewClient.setSynchronousReturnValueForShouldOverrideUrlLoading") { args, _ ->
            (args[0] as WebViewClientWrapper).returnValueForShouldOverrideUrlLoading = args[1] as Boolean
        }
        handle(messenger, registrar, "WebChromeClient.pigeon_defaultConstructor") { args, store ->
            store.addDartCreatedInstance(WebChromeClientWrapper(), (args[0] as Number).toLong())
        }
        handle(messenger, registrar, "JavaScriptChannel.pigeon_defaultConstructor") { args, store ->
            store.addDartCreatedInstance(EventDispatcher2(RegistrarHolder(registrar!!, 0), args[1] as String), (args[0] as Number).toLong())
        }
    }

    private fun handle(messenger: BinaryMessenger, registrar: ErrorReporter?, name: String, body: (List<*>, BridgeInstanceStore) -> Unit) {
        BasicMessageChannel(messenger, "dev.flutter.pigeon.webview_flutter_android.$name", registrar?.codec() ?: StandardMessageCodec.INSTANCE)
            .setMessageHandler(registrar?.let {
                BasicMessageChannel.MessageHandler { message, reply ->
                    reply.reply(try {
                        body(message as List<*>, it.instanceManager as BridgeInstanceStore)
                        listOf(null)
                    } catch (exception: Throwable) {
                        wrapError(exception)
                    })
                }
            })
    }
}
