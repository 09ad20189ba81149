/*
 * Registers the im_html_preparation method channel and hands its calls to PluginMethodHandler. The
 * plugin keeps per-key state: preparationResults stores the first success flag reported for a key,
 * and pendingCallbacks holds the Result objects waiting for it. completePreparation caches the
 * flag, then answers every waiter for that key and removes them. Detaching removes the channel
 * handler, drops unanswered waiters and shuts the executor down.
 */
package com.tencent.callenia.app

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.tencent.callenia.app.PluginMethodHandler
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.plugin.common.MethodChannel
import java.util.LinkedHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * im_html_preparation 通道插件：缓存各 key 的预备结果，并把结果交给等待该 key 的调用方。
 */
class ImHtmlPreparationPlugin : FlutterPlugin {
    var channel: MethodChannel? = null
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Shutdown in onDetachedFromEngine is permanent for this instance; an ExecutorService cannot
     * be restarted.
     */
    @JvmField val binder: ExecutorService = Executors.newSingleThreadExecutor()

    /** 等待中的回调：key -> 待回调的结果列表 */
    val pendingCallbacks = LinkedHashMap<String, MutableList<MethodChannel.Result>>()
    /** 预备结果缓存：key -> success */
    val preparationResults = LinkedHashMap<String, Boolean>()

    override fun onAttachedToEngine(binding: FlutterPluginBinding) {
        channel = MethodChannel(binding.binaryMessenger, "com.tencent.callenia/im_html_preparation").also { ch ->
            ch.setMethodCallHandler(PluginMethodHandler(11, this, binding))
        }
    }

    /**
     * The first report wins. For example, ("a", true) then ("a", false) leaves "a" mapped to true,
     * and the second call answers no one.
     */
    fun completePreparation(key: String, success: Boolean) {
        // Idempotency: if a result is already cached for this key, skip.
        if (preparationResults.containsKey(key)) return

        preparationResults[key] = success
        Log.i("ImHtmlPreparation", "$key engine preparation success=$success")

        // Deliver the result to callers waiting for this key.
        pendingCallbacks.remove(key)?.forEach { result ->
            result.success(success)
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
        channel?.setMethodCallHandler(null)
        channel = null
        // Waiters still pending are dropped without an answer, while cached results in
        // preparationResults are kept.
        pendingCallbacks.clear()
        binder.shutdown()
    }
}
