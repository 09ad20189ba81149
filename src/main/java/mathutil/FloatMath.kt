package mathutil

/** Float comparisons for zoom math. */
object FloatMath {
    /** Whether the value is zero within two ulps of its magnitude. */
    @JvmStatic
    fun isNearZero(value: Float): Boolean = Math.abs(value) < 2.0f * Math.ulp(Math.abs(value))
}
