package ratios

import android.util.Size

/** Orders sizes by area (descending when reverse). */
class AreaComparator(private val reverse: Boolean) : Comparator<Size> {
    override fun compare(a: Size, b: Size): Int {
        val result = java.lang.Long.signum(a.width.toLong() * a.height - b.width.toLong() * b.height)
        return if (reverse) -result else result
    }
}
