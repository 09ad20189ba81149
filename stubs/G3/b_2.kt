// Stand-in for an R8-named class of a library not in the tree (not served here): its queue f, which
// SwitchLambda kind 11 appends to.
package G3

class b_2 {
    @JvmField
    var f: Any? = ArrayDeque<Any?>()
}
