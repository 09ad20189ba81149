package wa

/** Value rules of the shared_preferences backend. */
object A_2 {
    private const val LIST_PREFIX = "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu"
    private const val DOUBLE_PREFIX = "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBEb3VibGUu"

    /** Whether an entry may be handed out: its key is allowed and its value is of a stored type. */
    @JvmStatic
    fun b(key: String?, value: Any?, allowList: Set<String?>?): Boolean {
        if (allowList != null && key !in allowList) return false
        return value is Boolean || value is Long || value is Int || value is Float || value is Double ||
            value is String || value is Set<*>
    }

    /**
     * A stored value as Dart gets it: a double stored behind its prefix is a Double, a list stored
     * behind the list prefix (platform form) is decoded by [listEncoder]; anything else is as stored.
     */
    @JvmStatic
    fun c(value: Any?, listEncoder: h8.c_2): Any? {
        if (value is String) {
            if (value.startsWith(LIST_PREFIX) && !value.startsWith("$LIST_PREFIX!")) {
                return listEncoder.decode(value.substring(LIST_PREFIX.length))
            }
            if (value.startsWith(DOUBLE_PREFIX)) {
                return value.substring(DOUBLE_PREFIX.length).toDouble()
            }
        }
        if (value is Set<*>) return ArrayList(value)
        return value
    }
}
