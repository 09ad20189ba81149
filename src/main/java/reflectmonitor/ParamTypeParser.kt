package reflectmonitor

/**
 * Parses a rule's parameter list ("int,java.lang.String", "" for none) into classes; primitive
 * names map to their primitive types.
 */
object ParamTypeParser {
    private val primitives = mapOf(
        "boolean" to java.lang.Boolean.TYPE, "byte" to java.lang.Byte.TYPE, "char" to Character.TYPE,
        "short" to java.lang.Short.TYPE, "int" to Integer.TYPE, "long" to java.lang.Long.TYPE,
        "float" to java.lang.Float.TYPE, "double" to java.lang.Double.TYPE,
    )

    @JvmStatic
    fun parse(types: String?): Array<Class<*>> {
        if (types.isNullOrBlank()) return emptyArray()
        return types.split(',').map { it.trim() }.map { primitives[it] ?: Class.forName(it) }.toTypedArray()
    }
}
