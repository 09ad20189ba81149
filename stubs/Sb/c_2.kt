// Stand-ins for R8-named classes of a library not in the tree (not served here): c_2, a target whose
// e(value) SwitchLambda kind 14 calls with null; b_2, the unused second argument of that constructor.
package Sb

interface c_2 {
    fun e(value: Any?)
}

interface b_2
