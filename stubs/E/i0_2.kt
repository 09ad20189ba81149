// Stand-ins for R8-named classes of CameraX's camera-pipe integration (not served here; no camera pipe
// runs on the host): i0_2, a holder whose reference j a SwitchLambda callback (kind 1) clears; K0_2, the
// owner of the pipe (pipe.ComponentIdFilter) that SwitchLambda kind 2 asks for a new camera graph.
package E

open class i0_2 {
    @JvmField
    var j: Any? = null
}

class K0_2(@JvmField val a: pipe.ComponentIdFilter)
