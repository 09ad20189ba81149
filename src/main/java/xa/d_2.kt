/*
 * Receives one url_launcher channel message, unpacks its positional arguments for the method that
 * index selects, runs it on the MessageRouter, and turns the outcome into the reply list.
 */
package xa

import android.util.Log
import app.task6.MessageRouter
import io.flutter.plugin.common.BasicMessageChannel

/**
 * Handler of one url_launcher Pigeon channel; [index] picks the API method (0 canLaunchUrl,
 * 1 launchUrl, 2 openUrlInApp, 3 supportsCustomTabs, 4 closeWebView). Replies [result], or
 * [code, message, details] when the method throws.
 */
class d_2(val api: MessageRouter, val index: Int) : BasicMessageChannel.MessageHandler<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        // For indexes 0 to 2, a null message makes args!! throw. That is caught and sent back as
        // an error. Indexes 3 and up read no arguments.
        val args = message as List<Any?>?
        val wrapped: List<Any?> = try {
            // Any index above 3 runs closeWebView and replies null. For example, both 4 and 7
            // close the web view.
            val value: Any? = when (index) {
                0 -> api.canLaunchUrl(args!![0] as String)
                1 -> api.launchUrl(args!![0] as String, args[1] as Map<String, String>, args[2] as Boolean)
                2 -> api.openUrlInApp(args!![0] as String, args[1] as Boolean, args[2] as e_2, args[3] as a_2)
                3 -> api.supportsCustomTabs()
                else -> {
                    api.closeWebView()
                    null
                }
            }
            listOf(value)
        } catch (e: b_2) {
            // A missing-activity failure is sent back with its own NO_ACTIVITY code and null
            // details, instead of the generic class-name envelope.
            listOf(e.code, e.message, e.details)
        } catch (t: Throwable) {
            listOf(t.javaClass.simpleName, t.toString(), "Cause: " + t.cause + ", Stacktrace: " + Log.getStackTraceString(t))
        }
        reply.reply(wrapped)
    }
}
