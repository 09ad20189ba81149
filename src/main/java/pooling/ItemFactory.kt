package pooling

/** Makes new items for a pool. */
fun interface ItemFactory {
    fun create(): Any
}
