package xa

/**
 * Pigeon WebViewOptions of url_launcher: [a] enable JavaScript, [b] enable DOM storage, [c] the
 * request headers.
 */
class e_2(@JvmField val a: Boolean, @JvmField val b: Boolean, @JvmField val c: Map<String, String>) {
    fun toList(): List<Any?> = listOf(a, b, c)

    companion object {
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun fromList(list: List<Any?>): e_2 = e_2(list[0] as Boolean, list[1] as Boolean, list[2] as Map<String, String>)
    }
}
