package download

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger

/**
 * The resource hub's (GaldeRel's) host API for Dart, Pigeon-style: "init" takes the device info
 * (DownloadMessageCodec.DEVICE), "download" a hub's uuid, name and group and a resource id
 * (DownloadMessageCodec.DOWNLOAD) and answers later through ReplyHandler with a DownloadResult.
 * A reply is a map: "result", or "error" (code, message, details) when the call threw.
 */
interface GaldeRelHostApi {
    fun init(info: DeviceInfoMessage)

    fun download(hubUuid: String, hubName: String, hubGroup: String, resId: String, reply: ReplyHandler)

    companion object {
        const val CHANNEL_PREFIX = "dev.flutter.pigeon.callenia_galderel.GaldeRelHostApi."

        @JvmStatic
        fun setUp(messenger: BinaryMessenger, api: GaldeRelHostApi?) {
            BasicMessageChannel<Any?>(messenger, CHANNEL_PREFIX + "init", DownloadMessageCodec.DEVICE)
                .setMessageHandler(if (api == null) null else BasicMessageChannel.MessageHandler { message, reply ->
                    val wrapped = HashMap<String, Any?>()
                    try {
                        api.init((message as List<*>)[0] as DeviceInfoMessage)
                        wrapped["result"] = null
                    } catch (e: Throwable) {
                        wrapped["error"] = wrapError(e)
                    }
                    reply.reply(wrapped)
                })
            BasicMessageChannel<Any?>(messenger, CHANNEL_PREFIX + "download", DownloadMessageCodec.DOWNLOAD)
                .setMessageHandler(if (api == null) null else BasicMessageChannel.MessageHandler { message, reply ->
                    val wrapped = HashMap<String, Any?>()
                    try {
                        val args = message as List<*>
                        api.download(args[0] as String, args[1] as String, args[2] as String, args[3] as String,
                            ReplyHandler(wrapped, reply, 0))
                    } catch (e: Throwable) {
                        wrapped["error"] = wrapError(e)
                        reply.reply(wrapped)
                    }
                })
        }

        private fun wrapError(e: Throwable): Map<String, Any?> =
            mapOf("code" to e.javaClass.simpleName, "message" to e.toString(), "details" to null)
    }
}
