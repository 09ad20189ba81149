package androidx.appcompat.widget

import io.flutter.plugin.common.BasicMessageChannel

/**
 * R8-merged holder: kind 27 holds the MoaLoginPlugin of a LoginSession in c; kind 13 is the
 * message handler of the flutter/accessibility channel (c: its MessageRouter, kind 5); kind 0 holds
 * the resource hub's options (c: its GaldeRelParams; KeepAliveUtils.getOrCreateResource).
 */
class g0_2(@JvmField var c: Any?, @JvmField val kind: Int) : BasicMessageChannel.MessageHandler<Any?> {
    /** No accessibility message handler is attached to the channel in this app, so, as Flutter's channel does then, every message is answered empty. */
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        reply.reply(null)
    }
}
