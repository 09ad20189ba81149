package app.logger

object Logger2 {
    /** from until to (to excluded). */
    @JvmStatic
    fun rangeUntil(from: Int, to: Int): IntRange = from until to
}
