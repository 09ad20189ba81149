package Ib

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

/** A mutable int cell (ConfigParams.wrapInt); b_2.b updates it atomically (camera graph names). */
class GraphIdGenerator {
    @Volatile
    @JvmField
    var value: Int = 0
}

object b_2 {
    @JvmField
    val b: AtomicIntegerFieldUpdater<GraphIdGenerator> =
        AtomicIntegerFieldUpdater.newUpdater(GraphIdGenerator::class.java, "value")
}
