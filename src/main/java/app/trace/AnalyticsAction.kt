package app.trace

/** An analytics event carrying its event time and the decoder counters; kind 8 is the video disable (event 1020). */
class AnalyticsAction(@JvmField val eventTime: Any?, @JvmField val counters: Any?, @JvmField val kind: Int)
