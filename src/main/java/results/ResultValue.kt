package results

/** A delivered result value. */
class ResultValue(@JvmField val value: Any?)
