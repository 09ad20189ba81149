// Stand-in for an R8-named class of the Kotlin runtime as R8 left it (not served under this name): a
// sequence of values, g(index) the one at an index.
package Eb

interface k_2 {
    fun g(index: Int): Any?
}
