package pool

/** Hands out values of a requested size and takes them back when they are no longer used. */
interface Allocator<T> {
    fun get(size: Int): T

    fun release(value: T)
}
