// Stand-ins for R8-named classes of CameraX core (not served here; no camera runs on the host): H_2, a
// use case config builder of type b whose options c take o(key, value) and u() builds the config; x_2, a
// camera whose m SwitchLambda kind 26 reads.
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
