// Stand-in for an R8-named class of CameraX's camera-pipe integration (not served here): session
// settings; h is the operating mode (0 normal, 1 high speed, others custom), g the repeating capture
// (c its template, -1 when unset; a() its expected frame rate range, 0..0 when unset).
package U

import android.util.Range

interface C0_2 {
    val h: Int
    val g: Capture get() = Capture(-1, Capture.UNSPECIFIED)

    class Capture(@JvmField val c: Int, private val range: Range<Int>) {
        fun a(): Range<Int> = range

        companion object {
            @JvmField
            val UNSPECIFIED = Range(0, 0)
        }
    }
}
