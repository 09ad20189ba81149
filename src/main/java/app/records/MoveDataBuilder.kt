package app.records

/**
 * Builds one record from its source; the provider holds the config current when it is built.
 */
class MoveDataBuilder(
    val provider: Provider,
    private val source: () -> Any?,
) {
    class Provider(val config: Config)

    class Config(@Volatile var current: Any?)

    fun record(): Any? = source()
}
