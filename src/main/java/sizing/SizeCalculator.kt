package sizing

/** Gives the size an item counts for in a bounded cache. */
interface SizeCalculator {
    fun sizeOf(o: Any?): Int
}
