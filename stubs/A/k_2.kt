// Stand-in for an R8-named merged lambda of CameraX's camera-pipe integration (not served here): kind 2
// runs when a 3A request (E.a0_2) completes: a failure goes to the control's c, and each completion
// listener that takes the outcome gets it.
package A

class k_2(private val kind: Int, private val a: Any?, private val b: Any?) : (Throwable?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(error: Throwable?) {
        if (kind != 2) return
        if (error != null) (b as E.a0_2).c(error)
        for (listener in a as Iterable<*>) (listener as? (Throwable?) -> Unit)?.invoke(error)
    }
}
