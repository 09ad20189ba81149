package holders

/** A mutable value. */
class Holder(@JvmField var value: Any?)
