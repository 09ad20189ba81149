// Stand-in for an R8-named class of CameraX's camera-pipe integration (not served here): the supported
// 3A modes read from a camera's characteristics: o(chars, mode) the AE mode to use (mode if supported,
// else on (1), else off (0)); l the AF modes; m the AWB modes.
package u0

import android.hardware.camera2.CameraCharacteristics

object d_2 {
    @JvmStatic
    fun o(chars: CameraCharacteristics, mode: Int): Int {
        val ae = modes(chars, CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES)
        return if (mode in ae) mode else if (1 in ae) 1 else 0
    }

    @JvmStatic
    fun l(chars: CameraCharacteristics): List<Int> = modes(chars, CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES)

    @JvmStatic
    fun m(chars: CameraCharacteristics): List<Int> = modes(chars, CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES)

    private fun modes(chars: CameraCharacteristics, key: CameraCharacteristics.Key<IntArray>): List<Int> =
        chars.get(key)?.toList() ?: emptyList()
}
