/*
 * Serves a method channel for WebViews that are hosted as platform views, keyed by the integer
 * "view" argument from Dart. Each call is queued on a single-thread executor and then posted to
 * the main thread, where the WebView is touched and the results in this file are sent. "observe"
 * records a wrapped view in entries, and "capture" prefers that record over a fresh lookup.
 * Detaching sets detached, destroys the recorded WebViews and shuts the executor down, so the next
 * attach must build a new one.
 */
package com.tencent.callenia.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import app.bridge.PendingCallback
import app.bridge.WebViewLookup
import app.task3.SettleLambda
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class WebViewDocumentPlugin(
    val engine: FlutterEngine,
) : FlutterPlugin {
    var channel: MethodChannel? = null
    /**
     * One thread keeps incoming calls in arrival order, and capture compression shares this queue.
     */
    var executor: ExecutorService =
        Executors.newSingleThreadExecutor()
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Each posted block checks this, so work queued before a detach does nothing afterwards.
     */
    var detached = false
    /** Set while a capture is drawn and compressed; PendingCallback kind 22 clears it. */
    var busy = false
    val entries = LinkedHashMap<Long, WebViewHolder>()

    override fun onAttachedToEngine(binding: FlutterPluginBinding) {
        // After a detach the old executor is shut down, and submitting to it would throw
        // RejectedExecutionException.
        if (executor.isShutdown) executor = Executors.newSingleThreadExecutor()
        detached = false
        val mc = MethodChannel(binding.binaryMessenger, "com.tencent.callenia/webview_document")
        mc.setMethodCallHandler { call, result ->
            executor.submit {
                handleMethodCall(binding, call, result)
            }
        }
        channel = mc
    }

    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
        detached = true
        channel?.setMethodCallHandler(null)
        channel = null
        // The loop iterates over a snapshot, so it does not depend on the map staying unchanged
        // while views are destroyed.
        for (entry in entries.values.toList()) {
            ExternalLaunchHelper.destroyWebView(entry.webView)
        }
        entries.clear()
        executor.shutdown()
    }

    /**
     * Runs on [executor]; the WebView work is posted to the main thread. "observe" wraps the view's
     * client so that a renderer loss reaches Dart on the view's own channel
     * (`com.tencent.callenia/webview_document/<view>`, SettleLambda kind 1); "capture" draws the
     * view and compresses it to PNG off the main thread (PendingCallback kinds 21 and 22).
     */
    fun handleMethodCall(binding: FlutterPluginBinding, call: MethodCall, result: MethodChannel.Result) {
        // Reading the value as Number accepts either an Int or a Long from Dart, so 7 becomes 7L
        // either way.
        val viewId = call.argument<Number>("view")?.toLong()
        if (viewId == null) {
            mainHandler.post { result.error("arguments", "Missing view", null) }
            return
        }
        when (call.method) {
            "observe" -> mainHandler.post {
                if (detached) return@post
                val webView = WebViewLookup.find(engine.platformViewsController, viewId)
                if (webView == null) {
                    result.success(false)
                    return@post
                }
                // A view is wrapped once; a new WebView under the same id gets a new wrapper.
                if (entries[viewId]?.webView !== webView) {
                    val hostChannel = MethodChannel(binding.binaryMessenger, "com.tencent.callenia/webview_document/$viewId")
                    val settle = SettleLambda(this, viewId, hostChannel, 1)
                    // The delegate receives the view's previous client, and its crash callback
                    // passes didCrash on to settle.
                    val bridge = WebViewClientDelegate(webView.webViewClient) { didCrash -> settle.invoke(didCrash) }
                    webView.webViewClient = bridge
                    entries[viewId] = WebViewHolder(webView, bridge)
                }
                result.success(true)
            }

            "capture" -> mainHandler.post {
                if (detached) return@post
                val webView = entries[viewId]?.webView ?: WebViewLookup.find(engine.platformViewsController, viewId)
                // Bitmap.createBitmap throws for a zero width or height, so a view that is not yet
                // laid out is rejected here.
                if (webView == null || webView.width <= 0 || webView.height <= 0) {
                    result.error("webview_unavailable", "WebView is not ready", null)
                    return@post
                }
                // The check and the set below both run on the main thread, so two captures cannot
                // both pass.
                if (busy) {
                    result.error("busy", "A capture is already running", null)
                    return@post
                }
                busy = true
                // ARGB_8888 uses four bytes per pixel, so a 1080×1920 view needs about 8.3 MB.
                val bitmap = Bitmap.createBitmap(webView.width, webView.height, Bitmap.Config.ARGB_8888)
                webView.draw(Canvas(bitmap))
                // PNG compression runs off the main thread, and calls queued behind it wait until
                // it finishes.
                executor.execute(PendingCallback(bitmap, this, result, 21))
            }

            else -> mainHandler.post { result.notImplemented() }
        }
    }
}
