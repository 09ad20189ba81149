package app.util

/** Checks a callback's result before it is used: a missing result fails at once. */
object ResultChecks {
    @JvmStatic
    fun verify(value: Any?) {
        if (value == null) throw NullPointerException("result")
    }
}
