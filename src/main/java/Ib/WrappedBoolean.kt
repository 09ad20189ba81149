package Ib

/** A mutable boolean cell kept as 1 or 0 (ConfigParams.wrapBoolean). */
class WrappedBoolean {
    @JvmField
    var value: Int = 0
}
