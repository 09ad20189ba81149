package mapping

/** Maps one int value to another. */
interface IntMapper {
    fun passThrough(composeOutput: Int): Int
}
