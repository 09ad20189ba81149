package app.reply

import io.flutter.plugin.common.BasicMessageChannel

/** Hands the reply of a Pigeon message send to the callback that waits for it. */
class ReplyAdapter(@JvmField val callback: (Any?) -> Any?, @JvmField val kind: Int) : BasicMessageChannel.Reply<Any?> {
    override fun reply(reply: Any?) {
        callback.invoke(reply)
    }
}
