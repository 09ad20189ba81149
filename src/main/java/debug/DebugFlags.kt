package debug

/**
 * Whether the app is debuggable (set once by the APM plugin from the application info; null until
 * then). The log SDK rethrows its own failures unless this is false.
 */
object DebugFlags {
    @JvmField
    var debuggable: Boolean? = null
}
