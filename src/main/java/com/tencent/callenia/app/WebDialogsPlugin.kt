/*
 * Flutter plugin that, on attach, registers a PluginMethodHandler on the im_plugin_web_dialogs
 * MethodChannel and, on detach, unregisters it and drops the channel.
 */
package com.tencent.callenia.app

import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.plugin.common.MethodChannel

class WebDialogsPlugin(@JvmField val engine: FlutterEngine) : FlutterPlugin {

  /**
   * Non-null only between attach and detach.
   */
  @JvmField
  var channel: MethodChannel? = null

  override fun onAttachedToEngine(binding: FlutterPluginBinding) {
    val channel = MethodChannel(binding.binaryMessenger, "com.tencent.callenia/im_plugin_web_dialogs")
    channel.setMethodCallHandler(
        PluginMethodHandler(this, 2)
    )
    this.channel = channel
  }

  override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
    // Removing the handler first means the channel can no longer call into this plugin once the
    // engine detaches.
    channel?.setMethodCallHandler(null)
    channel = null
  }
}
