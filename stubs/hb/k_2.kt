// Stand-ins for R8-named collection helpers of the Kotlin runtime as R8 left them (not served under
// these names): k_2.Q0(items), a list copy; y_2.Z(pairs), a map of the pairs in their order.
package hb

object k_2 {
    @JvmStatic
    fun Q0(items: Iterable<*>): List<Any?> = items.toList()
}

object y_2 {
    @JvmStatic
    fun Z(pairs: Array<out Pair<*, *>>): Map<Any?, Any?> = mapOf(*pairs)
}
