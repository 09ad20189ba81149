package app.camera2

/**
 * The runnable a kind-0 [NamedThreadFactory] thread runs: the pool's task, run as given
 * ([kind] 0 is the only kind any factory makes).
 */
class WrappedRunnable(@JvmField val runnable: Runnable, @JvmField val kind: Int) : Runnable {
    override fun run() {
        runnable.run()
    }
}
