package callback

import app.notify.CalleniaPushPlugin

/**
 * Receives the registration id of the push engine; kind 7 hands it to Dart as
 * didRegisterDeviceToken {deviceToken: "", xgToken: id} on the main thread.
 */
class PluginAction(private val plugin: CalleniaPushPlugin, private val kind: Int) : (String) -> Unit {
    override fun invoke(token: String) {
        // The device token is always sent as an empty string and only the xgToken carries the
        // received value.
        val payload = mapOf(Pair("deviceToken", ""), Pair("xgToken", token))
        CalleniaPushPlugin.mainHandler.post { plugin.channel?.invokeMethod("didRegisterDeviceToken", payload, null) }
    }
}
