package playback

import java.util.concurrent.Executor

/**
 * The device's network type as the player sees it (codes of DispatchTask.detectNetworkType); the
 * connectivity receiver's work runs on [executor].
 */
class NetworkMonitor(@JvmField val executor: Executor) {
    @JvmField @Volatile var networkType = 0

    fun updateNetworkType(type: Int) {
        networkType = type
    }
}
