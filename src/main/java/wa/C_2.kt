package wa

/** How a stored string list is encoded (Pigeon StringListLookupResultType). */
enum class C_2(val raw: Int) {
    PLATFORM_ENCODED(0),
    JSON_ENCODED(1),
    UNEXPECTED_STRING(2);

    companion object {
        @JvmStatic
        fun ofRaw(raw: Int): C_2? = values().firstOrNull { it.raw == raw }
    }
}
