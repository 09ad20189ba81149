package app.text

object BuilderUtils {
    /** Appends each part to [builder] in turn. */
    @JvmStatic
    fun appendParts(builder: StringBuilder, vararg parts: Any?): StringBuilder {
        parts.forEach { builder.append(it) }
        return builder
    }
}
