package app.dispatch

/** One waiting entry of an [EntryRegistry]. */
class PendingEntry(@JvmField val id: Long)
