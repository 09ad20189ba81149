// Stand-ins for androidx.window's window-metrics calculator and its decorator mode (not on the class
// path), which AppUtils.updateWindowMetrics only touches.
package windowmetrics

class ResponseHolder {
    companion object {
        @JvmField
        val defaultInstance = ResponseHolder()
    }
}

object RunnableComparator {
    @JvmField
    var mode: Any? = null
}
