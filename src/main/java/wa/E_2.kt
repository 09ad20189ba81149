package wa

/** Pigeon StringListResult: the JSON-encoded list when there is one, and how the value is stored. */
class E_2(@JvmField val a: String?, @JvmField val b: C_2) {
    fun toList(): List<Any?> = listOf(a, b)

    companion object {
        @JvmStatic
        fun fromList(list: List<Any?>): E_2 = E_2(list[0] as String?, list[1] as C_2)
    }
}
