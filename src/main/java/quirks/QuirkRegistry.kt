package quirks

/** The device quirks that apply; find gives the one of a class, or null. */
object QuirkRegistry {
    @JvmField
    val quirks: MutableList<Any> = ArrayList()

    @JvmStatic
    fun find(type: Class<*>): Any? = quirks.firstOrNull { type.isInstance(it) }
}
