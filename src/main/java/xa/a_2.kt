package xa

/** Pigeon BrowserOptions of url_launcher: [a] = show the page title in a Custom Tab. */
class a_2(@JvmField val a: Boolean) {
    fun toList(): List<Any?> = listOf(a)

    companion object {
        @JvmStatic
        fun fromList(list: List<Any?>): a_2 = a_2(list[0] as Boolean)
    }
}
