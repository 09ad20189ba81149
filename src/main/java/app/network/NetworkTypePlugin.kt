/*
 * Connects one NetworkChangeReceiver to Dart for as long as the plugin is attached to an engine.
 * Attach makes the receiver the stream handler of the event channel and registers it for
 * connectivity broadcasts. Detach undoes both and drops the references, so it depends on fields
 * that only attach sets.
 */
package app.network

import android.content.IntentFilter
import android.net.ConnectivityManager
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.EventChannel

/**
 * Gives Dart the network-type stream of NetworkChangeReceiver ("wifi", "ethernet", "mobile" or
 * "none"): its event channel, and the connectivity broadcast it also listens to.
 */
class NetworkTypePlugin : FlutterPlugin {
    private var channel: EventChannel? = null
    private var receiver: NetworkChangeReceiver? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val context = binding.applicationContext
        val receiver = NetworkChangeReceiver(context)
        this.receiver = receiver
        channel = EventChannel(binding.binaryMessenger, CHANNEL).also { it.setStreamHandler(receiver) }
        @Suppress("DEPRECATION")
        context.registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel?.setStreamHandler(null)
        // The receiver is told its stream is cancelled before it stops getting broadcasts. If
        // attach never set a receiver, nothing is unregistered.
        receiver?.let {
            it.onCancel(null)
            binding.applicationContext.unregisterReceiver(it)
        }
        channel = null
        receiver = null
    }

    companion object {
        const val CHANNEL = "com.tencent.callenia/network_type"
    }
}
