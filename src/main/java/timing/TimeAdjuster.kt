package timing

/** Adjusts a timestamp. */
interface TimeAdjuster {
    fun passThrough(l: Long): Long
}
