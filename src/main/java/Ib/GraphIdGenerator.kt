package Ib

/** A mutable int cell (ConfigParams.wrapInt). */
class GraphIdGenerator {
    @JvmField
    var value: Int = 0
}
