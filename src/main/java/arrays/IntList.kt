package arrays

/** Guava's ImmutableIntArray as media3's UnsupportedBrandsSniffFailure reads it (its array is private there). */
class IntList(@JvmField val values: IntArray) {
    val size: Int get() = values.size

    companion object {
        @JvmField val EMPTY = IntList(IntArray(0))
    }
}
