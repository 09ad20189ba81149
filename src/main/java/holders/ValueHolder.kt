package holders

/** A mutable slot for one value. */
class ValueHolder {
    @JvmField
    var value: Any? = null
}
