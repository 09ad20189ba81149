// Stand-in for an R8-named class of CameraX's camera-pipe integration (not served here): e(id, a, b)
// makes the camera identifier (O.q_2) of a system camera id; an empty id is refused.
package Cc

import O.q_2

object e_2 {
    @JvmStatic
    fun e(id: String, a: Any?, b: Any?): q_2 {
        require(id.isNotEmpty()) { "Empty camera id" }
        return q_2(id, a, b)
    }
}
