package Ib

/** A mutable boolean cell kept as 1 or 0 (ConfigParams.wrapBoolean). */
class WrappedBoolean {
    @JvmField
    @Volatile
    var value: Int = 0

    /** Whether the cell holds 1 (FlagSet's states). */
    fun isActive(): Boolean = value != 0
}
