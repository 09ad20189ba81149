package bridge

/** An update of a state handler's int state to value (kind: which state the update is of). */
class IntStateUpdater(@JvmField val value: Int, @JvmField val kind: Int)
