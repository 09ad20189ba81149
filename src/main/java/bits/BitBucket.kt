package bits

/** A growable bit set (the child helper's hidden-child bucket). */
class BitBucket(initialWords: Int) {
    private var words = LongArray(initialWords.coerceAtLeast(1))

    override fun toString(): String = words.joinToString("xx") { java.lang.Long.toBinaryString(it) }
}
