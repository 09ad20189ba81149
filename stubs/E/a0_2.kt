// Stand-ins for R8-named classes of CameraX's camera-pipe integration (not served here; no camera runs
// on the host): a0_2, the 3A (AE/AF/AWB) control of a camera, handed in: a.b the camera's
// characteristics, d its lock, e the request control while the camera is active, f the completion
// listeners, g the current request version, h the flash mode, i the capture type, j the torch flag,
// k/l the AE/AF overrides; c(error) fails the pending request, d(...) picks the AE mode, f() sends the
// changed settings. q0_2, the request's 3A lock behaviour; p0_2.b, the default request listener set.
package E

import android.hardware.camera2.CameraCharacteristics

interface a0_2 {
    val a: Camera
    val d: Any
    val e: RequestControl?
    val f: Collection<Any?>
    val g: Int
    val h: Int
    var i: Int
    val j: Boolean
    val k: Int?
    val l: Int?

    fun c(error: Throwable)

    fun d(flashMode: Int, torch: Boolean, aeOverride: Int?): Int

    fun f()

    interface Camera {
        val b: CameraCharacteristics
    }

    interface RequestControl {
        fun i(parameters: Map<*, *>, lock: q0_2, listeners: Any?): Any?
    }
}

enum class q0_2 { DEFAULT }

class p0_2 private constructor() {
    companion object {
        @JvmField
        val b: Set<Any?> = emptySet()
    }
}
