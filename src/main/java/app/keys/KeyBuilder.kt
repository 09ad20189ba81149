package app.keys

/** Storage keys of the resource hub: a prefix and a name. */
object KeyBuilder {
    @JvmStatic
    fun build(prefix: String, name: String): String = prefix + "_" + name
}
