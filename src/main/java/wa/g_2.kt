package wa

/** Pigeon SharedPreferencesPigeonOptions: [a] the preferences file name (null: the default file). */
class g_2(@JvmField val a: String?) {
    fun toList(): List<Any?> = listOf(a)

    companion object {
        @JvmStatic
        fun fromList(list: List<Any?>): g_2 = g_2(list[0] as String?)
    }
}
