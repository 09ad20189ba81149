package app.callback

import galderel.ResListener

/** A load's listener that also carries the filters (a List of LeakFilter) of an analysis. */
interface CallbackHolder : ResListener {
    val filters: Any?
}
