package updates

import channels.EventOutput

/** The update event stream's sink. */
class UpdateStream {
    @JvmField
    var output: EventOutput? = null
}
