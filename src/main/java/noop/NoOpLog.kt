package noop

/** The logger used while no real log implementation is installed; it warns about that once. */
class NoOpLog {
    @JvmField
    var shouldWarn: Boolean = true
}
