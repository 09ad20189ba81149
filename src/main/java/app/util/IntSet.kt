package app.util

/** The int values a camera control reports as available, tested with `in`. */
class IntSet(private val values: IntArray) {
    operator fun contains(value: Int): Boolean = values.contains(value)
}
