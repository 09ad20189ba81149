package com.tencent.callenia.app

import fa.c_2
import la.a_2
import la.b_2
import pa.q_2

class WebDialogsPlugin(@JvmField val engine: c_2) : b_2 {

  @JvmField
  var channel: q_2? = null

  override fun onAttachedToEngine(binding: a_2) {
    // The channel name must match the one the other side of the channel uses.
    val channel = q_2(binding.c, "com.tencent.callenia/im_plugin_web_dialogs")
    channel.b(
        PluginMethodHandler(this, 2)
    )
    this.channel = channel
  }

  override fun onDetachedFromEngine(binding: a_2) {
    // Unregisters the handler before dropping the reference, so a detached engine gets no more
    // calls.
    channel?.b(null)
    channel = null
  }
}
