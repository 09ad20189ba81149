package app.runtime

/** List helpers of the camera runtime. */
object RuntimeEnvironment {
    /** An unmodifiable list of the one element. */
    @JvmStatic
    fun <T> listOf(element: T): List<T> = java.util.Collections.singletonList(element)
}
