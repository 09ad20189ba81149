package com.tencent.callenia.app

import ea.a_2
import fa.c_2
import la.b_2
import pa.q_2
import java.util.LinkedHashMap

/**
 * Plugin for the `com.tencent.callenia/im_html_touch` channel. Holds one [WebViewTouchBinder] per
 * view and releases all of them when detached from the engine.
 */
class ImHtmlTouchPlugin(
    val engine: c_2
) : b_2 {
    var channel: q_2? = null
    /**
     * One touch processor is shared by every binder this plugin creates.
     */
    val touchProcessor: a_2 = a_2(engine.b, true)
    val touchBinders = LinkedHashMap<Long, WebViewTouchBinder>()

    override fun onAttachedToEngine(binding: la.a_2) {
        channel = q_2(binding.c, "com.tencent.callenia/im_html_touch").also { ch ->
            ch.b(ChannelMethodHandler(this, 1))
        }
    }

    /**
     * Releases every binder so none stays bound or keeps a touch listener after the engine is
     * gone, then empties the map.
     */
    override fun onDetachedFromEngine(binding: la.a_2) {
        channel?.b(null)
        channel = null
        for (binder in touchBinders.values) {
            binder.release()
        }
        touchBinders.clear()
    }
}
