package pool

/** An item kept in a size-bounded pool. */
interface PooledItem {
    fun sizeInBytes(): Int
}
