package app.analytics

/** An analytics event with no data of its own; kind 1 is the video input format change (event 1017). */
class AnalyticsEvent(@JvmField val kind: Int)
