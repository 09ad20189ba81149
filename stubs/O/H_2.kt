// Stand-ins for R8-named classes of CameraX core (not served here; no camera runs on the host): H_2, a
// use case config builder of type b whose options c take o(key, value) and u() builds the config; x_2, a
// camera whose m SwitchLambda kind 26 reads; q_2, a camera identifier (below).
package O

interface H_2 {
    val b: Int
    val c: Options
    fun u(): Any?

    interface Options {
        fun o(key: Any?, value: Any?)
    }
}

interface x_2 {
    val m: Any?
}

// q_2, a camera identifier: a the system camera id (b, c: its extra parts, if any).
data class q_2(@JvmField val a: String, @JvmField val b: Any?, @JvmField val c: Any?)
