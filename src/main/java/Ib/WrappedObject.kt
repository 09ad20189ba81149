package Ib

/** A mutable object cell (ConfigParams.wrapObject). */
class WrappedObject {
    @JvmField
    var value: Any? = null
}
