// Stand-in for the qmethod monitor SDK's app-global state (package appstate, not served): whether
// the app is in the foreground, as the app-state callback marks it.
package appstate

object AppGlobals {
    @Volatile
    @JvmStatic
    var isForeground = false
        private set

    @JvmStatic
    fun markForeground() {
        isForeground = true
    }

    @JvmStatic
    fun markBackground() {
        isForeground = false
    }
}
