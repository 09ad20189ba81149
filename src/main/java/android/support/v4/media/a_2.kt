package android.support.v4.media

/** R8-outlined preconditions. */
object a_2 {
    /** Fails with [message] when [condition] does not hold (checkState). */
    @JvmStatic
    fun i(message: String, condition: Boolean) {
        if (!condition) throw IllegalStateException(message)
    }

    /** Runs a listener callback; what it throws is logged and reported, not passed on (CompatUtils.runUserCallbackSafely). */
    @JvmStatic
    fun E(inWhat: String, block: () -> Any?) {
        CompatUtils.runUserCallbackSafely(inWhat) { block() }
    }
}
