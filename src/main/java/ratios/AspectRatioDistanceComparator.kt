package ratios

import android.util.Rational

/** Orders aspect ratios by their distance to a target ratio (ties: by distance to the full-FOV ratio). */
class AspectRatioDistanceComparator(private val target: Rational?, private val fullFov: Rational?) : Comparator<Rational> {
    private fun distance(ratio: Rational, to: Rational?): Float =
        if (to == null) 0f else Math.abs(ratio.toFloat() - to.toFloat())

    override fun compare(a: Rational, b: Rational): Int {
        if (a == b) return 0
        val byTarget = distance(a, target).compareTo(distance(b, target))
        return if (byTarget != 0) byTarget else distance(a, fullFov).compareTo(distance(b, fullFov))
    }
}
