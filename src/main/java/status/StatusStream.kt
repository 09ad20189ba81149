package status

import channels.EventOutput

/** The status event stream's sink. */
class StatusStream {
    @JvmField
    var output: EventOutput? = null
}
