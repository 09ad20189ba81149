// Stand-in for an R8-named utility of CameraX core (not served here): O turns a Surface rotation
// constant into degrees.
package r4

object a_2 {
    @JvmStatic
    fun O(rotation: Int): Int = when (rotation) {
        0 -> 0
        1 -> 90
        2 -> 180
        3 -> 270
        else -> throw IllegalArgumentException("Unsupported surface rotation: $rotation")
    }
}
