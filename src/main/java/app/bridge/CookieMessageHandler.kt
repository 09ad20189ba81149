package app.bridge

import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebView
import io.flutter.plugin.common.BasicMessageChannel

/**
 * The message handler of one CookieManager channel (KeepAliveUtils.setUpCookieManagerMessages);
 * [index] 0 to 4 picks instance, setCookie, removeAllCookies, setAcceptThirdPartyCookies or
 * getCookies. The reply is a one-element list, or a failure as [code, message, details].
 */
class CookieMessageHandler(private val api: WebViewClientApi, private val index: Int) :
    BasicMessageChannel.MessageHandler<Any?> {
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        try {
            val args = message as List<*>
            when (index) {
                // The instance is kept in the registrar's store under the identifier Dart gives it.
                0 -> {
                    (api.registrar.instanceManager as BridgeInstanceStore).addDartCreatedInstance(api.instance(), (args[0] as Number).toLong())
                    reply.reply(listOf(null))
                }
                1 -> {
                    api.setCookie(args[0] as CookieManager, args[1] as String, args[2] as String)
                    reply.reply(listOf(null))
                }
                // Answered when the cookie manager reports whether any cookie was removed.
                2 -> api.removeAllCookies(args[0] as CookieManager, ValueCallback { removed -> reply.reply(listOf(removed)) })
                3 -> {
                    api.setAcceptThirdPartyCookies(args[0] as CookieManager, args[1] as WebView, args[2] as Boolean)
                    reply.reply(listOf(null))
                }
                else -> reply.reply(listOf(api.getCookies(args[0] as CookieManager, args[1] as String)))
            }
        } catch (exception: Throwable) {
            reply.reply(wrapError(exception))
        }
    }
}
