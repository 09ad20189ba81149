package app.bridge

import android.webkit.ClientCertRequest
import io.flutter.plugin.common.BasicMessageChannel
import java.security.PrivateKey
import java.security.cert.X509Certificate

/**
 * The message handler of one ClientCertRequest channel; [kind] 0 cancels, 1 ignores, 2 proceeds with
 * the key and chain of the message. The reply is [null], or a failure as [class name, message, cause
 * and stack].
 */
class ClientCertRequestHandler(private val api: ClientCertRequestProxyApi, private val kind: Int) :
    BasicMessageChannel.MessageHandler<Any?> {
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        val wrapped: List<Any?> = try {
            val args = message as List<*>
            val request = args[0] as ClientCertRequest
            when (kind) {
                0 -> api.cancel(request)
                1 -> api.ignore(request)
                else -> @Suppress("UNCHECKED_CAST") api.proceed(request, args[1] as PrivateKey, args[2] as List<X509Certificate>)
            }
            listOf(null)
        } catch (exception: Throwable) {
            listOf(
                exception.javaClass.simpleName,
                exception.toString(),
                "Cause: " + exception.cause + ", Stacktrace: " + android.util.Log.getStackTraceString(exception)
            )
        }
        reply.reply(wrapped)
    }
}
