package x4

/** Switches ConfigParams.logDebug's console lines (image compression sizes) on. */
object DebugFlags {
    @JvmField
    var enabled: Boolean = false
}
