package com.tencent.callenia.app

import android.os.Handler
import android.os.Looper
import la.FlutterPlugin
import la.FlutterPluginBinding
import pa.MethodChannel
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class WebViewDocumentPlugin(
    val engine: fa.c_2,
) : FlutterPlugin {
    var channel: MethodChannel? = null
    var executor: ExecutorService =
        Executors.newSingleThreadExecutor()
    val mainHandler = Handler(Looper.getMainLooper())
    var detached = false
    val entries = LinkedHashMap<String, WebViewHolder>()

    override fun onAttachedToEngine(binding: FlutterPluginBinding) {
        // A shut-down executor cannot accept tasks, so reattaching after detach needs a fresh one.
        if (executor.isShutdown) executor = Executors.newSingleThreadExecutor()
        val mc = MethodChannel(binding.binaryMessenger, "com.tencent.callenia/webview_document")
        mc.setMethodCallHandler { call, result ->
            executor.submit {
                handleMethodCall(binding, call, result)
            }
        }
        channel = mc
    }

    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
        channel?.setMethodCallHandler(null)
        channel = null
        // Iterates a copy so destroying a WebView cannot disturb the map while looping.
        for (entry in entries.values.toList()) {
            ExternalLaunchHelper.destroyWebView(entry.webView)
        }
        entries.clear()
        // shutdown lets queued calls finish but rejects new ones.
        executor.shutdown()
    }
}
