// Stand-in for RMonitor's cleanup handler (Tencent's, not served; BackgroundTask kind 7): the monitor
// keeps no files on the host, so its cleanup has nothing to remove.
package app.cleanup

class CleanupHandler private constructor() {
    fun execute() {
    }

    companion object {
        @JvmField
        val instance = CleanupHandler()
    }
}
