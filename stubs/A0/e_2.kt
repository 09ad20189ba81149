// Stand-in for an R8-named string helper as R8 left it (not served under this name): i(a, b, c), the
// three joined.
package A0

object e_2 {
    @JvmStatic
    fun i(a: String?, b: String?, c: String?): String = a + b + c
}
