/*
 * Registers the im_html_touch method channel with a PluginMethodHandler. It owns the state those
 * calls work on: one AndroidTouchProcessor built on the engine renderer, and a map from Long id to
 * WebViewTouchBinder. On detach the channel handler is removed, every binder in the map is
 * released, and the map is emptied.
 */
package com.tencent.callenia.app

import io.flutter.embedding.android.AndroidTouchProcessor
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.plugin.common.MethodChannel
import java.util.LinkedHashMap

/**
 * Plugin for the `com.tencent.callenia/im_html_touch` channel. Holds one [WebViewTouchBinder] per
 * view and releases all of them when detached from the engine.
 */
class ImHtmlTouchPlugin(
    val engine: FlutterEngine
) : FlutterPlugin {
    var channel: MethodChannel? = null
    val touchProcessor: AndroidTouchProcessor = AndroidTouchProcessor(engine.renderer, true)
    val touchBinders = LinkedHashMap<Long, WebViewTouchBinder>()

    override fun onAttachedToEngine(binding: FlutterPluginBinding) {
        channel = MethodChannel(binding.binaryMessenger, "com.tencent.callenia/im_html_touch").also { ch ->
            ch.setMethodCallHandler(PluginMethodHandler(this, 1))
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
        channel?.setMethodCallHandler(null)
        channel = null
        // Each binder is released before the map is cleared. Releasing removes its attach
        // listener, pending attach task and platform-view touch listener while the binder is still
        // referenced here.
        for (binder in touchBinders.values) {
            binder.release()
        }
        touchBinders.clear()
    }
}
