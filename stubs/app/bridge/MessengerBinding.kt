// Stand-in for webview_flutter's PigeonInstanceManagerApi (the webview_flutter_android plugin is not
// served by a registry), under the name the tree gives it: tells Dart, over the registrar's
// messenger, that the host no longer holds the instance with an identifier.
package app.bridge

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec

class MessengerBinding(val binaryMessenger: BinaryMessenger) {
    /** Sends the identifier; [callback] gets a Result: failure when Dart answers with an error or not at all. */
    fun removeStrongReference(identifier: Long, callback: (Result<Unit>) -> Any?) {
        val channel = "dev.flutter.pigeon.webview_flutter_android.PigeonInternalInstanceManager.removeStrongReference"
        BasicMessageChannel<Any?>(binaryMessenger, channel, StandardMessageCodec.INSTANCE)
            .send(listOf(identifier)) { reply ->
                val list = reply as List<*>?
                callback(
                    when {
                        list == null -> Result.failure(IllegalStateException("Unable to establish connection on channel: '$channel'."))
                        list.size > 1 -> Result.failure(IllegalStateException("${list[0]}: ${list[1]}"))
                        else -> Result.success(Unit)
                    }
                )
            }
    }
}
