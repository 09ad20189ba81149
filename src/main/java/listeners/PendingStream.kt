package listeners

import channels.EventOutput

/** A stream that keeps one event until a sink is attached. */
class PendingStream {
    @JvmField
    var output: EventOutput? = null

    @JvmField
    var pending: Any? = null
}
