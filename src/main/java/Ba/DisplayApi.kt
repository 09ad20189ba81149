package Ba

import android.net.http.SslCertificate
import io.flutter.plugin.common.BasicMessageChannel

/**
 * The message handler of one SslCertificateDName channel; [index] 0 to 3 picks getCName, getDName,
 * getOName or getUName. The reply is a one-element list, or a failure as [class name, message,
 * cause and stack].
 */
class DisplayApi(private val api: SslCertificateDNameHandler, private val index: Int) :
    BasicMessageChannel.MessageHandler<Any?> {
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        val wrapped: List<Any?> = try {
            val dName = (message as List<*>)[0] as SslCertificate.DName
            listOf(
                when (index) {
                    0 -> api.getCName(dName)
                    1 -> api.getDName(dName)
                    2 -> api.getOName(dName)
                    else -> api.getUName(dName)
                }
            )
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
