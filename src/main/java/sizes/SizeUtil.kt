/*
 * Size constants; area multiplies as Int, so 640x480 gives 307200.
 */
package sizes

import android.util.Size

object SizeUtil {
    @JvmField
    val SMALLEST_SIZE = Size(0, 0)
    @JvmField
    val DEFAULT_LOWER_BOUND = Size(640, 480)

    @JvmStatic
    fun area(size: Size): Int = size.width * size.height
}
