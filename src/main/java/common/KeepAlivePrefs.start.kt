// Start piece of KeepAlivePrefs.kt: the pay-status flag that com.tencent.qmethod.monitor.config
// .PayStatusManager sets, while KeepAlivePrefs.kt (a merged class whose other members need classes
// that stand nowhere) is still left out. The same member stands in KeepAlivePrefs.kt's companion;
// delete this piece when KeepAlivePrefs.kt comes into the build.
package common

abstract class KeepAlivePrefs {
    companion object {
        /** Whether the monitor's pay status is "out" (PayStatusManager.dealPayInfo sets it). */
        @JvmField
        @Volatile
        var payOut: Boolean = false
    }
}
