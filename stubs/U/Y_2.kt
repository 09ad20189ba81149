// Stand-ins for R8-named classes of CameraX's camera-pipe integration (not served here): Y_2, a deferred
// surface that b() closes; J_2, an item whose a SwitchLambda kind 16 compares to its target; g0_2, an
// image output config: L(default) is its target rotation, b(key, default) an option, V0/W0 the rotation
// options and Y0 the target resolution option.
package U

interface Y_2 {
    fun b()
}

interface J_2 {
    val a: Any?
}

interface g0_2 {
    fun L(default: Int): Int

    fun b(key: Any?, default: Any?): Any?

    companion object {
        const val V0 = "camerax.core.imageOutput.targetRotation"
        const val W0 = "camerax.core.imageOutput.appTargetRotation"
        const val Y0 = "camerax.core.imageOutput.targetResolution"
    }
}
