package app.callbacks

import io.flutter.plugin.common.BasicMessageChannel

/** Hands the reply of a pigeon call to its callback (kinds 27, 28: WebViewClient callbacks). */
class CallbackAdapter(private val callback: Function1<Any?, Any?>, val kind: Int) : BasicMessageChannel.Reply<Any?> {
    override fun reply(reply: Any?) {
        callback.invoke(reply)
    }
}
