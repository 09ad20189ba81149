package wrappers

/** Wraps a value for an adapter's target. */
object Wrappers {
    @JvmStatic
    fun wrap(value: Any?): Any? = value
}
