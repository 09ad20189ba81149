// Stand-ins for R8-named classes of AndroidX DataStore (not matched to the served library's classes):
// W_2, a store's state with its version a; d_2, the state that holds data.
package G0

open class W_2(@JvmField val a: Int)

class d_2(a: Int, @JvmField val b: Any?) : W_2(a)
