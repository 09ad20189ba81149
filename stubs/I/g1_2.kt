// Stand-ins for R8-named classes of CameraX's camera-pipe (not served here; no camera pipe runs on the
// host): g1_2, a holder of a completion b; d1_2, a host whose state e carries the event channel e;
// e1_2, the event telling of the active camera a_2; o_2, a frame's metadata, c(key) its value.
package I

import android.hardware.camera2.CaptureResult
import kotlinx.coroutines.CompletableDeferred

open class g1_2(@JvmField val b: CompletableDeferred<Unit>)

class d1_2(@JvmField val e: State) {
    class State(@JvmField val e: Any?)
}

interface a_2

class e1_2(@JvmField val a: a_2)

interface o_2 {
    fun c(key: CaptureResult.Key<*>): Any?
}
