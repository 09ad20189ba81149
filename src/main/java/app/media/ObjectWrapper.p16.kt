// Network piece of ObjectWrapper.kt (getConnectionTypes, for app/network's NetworkCallbackAdapter),
// while ObjectWrapper.kt (a merged class whose other kinds need files of other parts) is still
// left out. The same member stands in ObjectWrapper.kt's companion; delete this piece when
// ObjectWrapper.kt comes into the build.
package app.media

import android.net.NetworkCapabilities
import android.os.Build
import com.tencent.qmethod.pandoraex.monitor.NetworkMonitor

open class ObjectWrapper {
    companion object {
        @JvmStatic
        fun getConnectionTypes(capabilities: NetworkCapabilities?): ArrayList<String> {
            val list = ArrayList<String>()
            // Capability 12 is required for any transport to be listed; without it the result is
            // just "none".
            if (capabilities != null && capabilities.hasCapability(12)) {
                if (NetworkMonitor.hasTransport(capabilities, 1) || NetworkMonitor.hasTransport(capabilities, 5)) {
                    list.add("wifi")
                }
                if (NetworkMonitor.hasTransport(capabilities, 3)) {
                    list.add("ethernet")
                }
                if (NetworkMonitor.hasTransport(capabilities, 4)) {
                    list.add("vpn")
                }
                if (NetworkMonitor.hasTransport(capabilities, 0)) {
                    list.add("mobile")
                }
                if (NetworkMonitor.hasTransport(capabilities, 2)) {
                    list.add("bluetooth")
                }
                // The satellite transport is only checked on SDK 35 and later.
                if (Build.VERSION.SDK_INT >= 35 && NetworkMonitor.hasTransport(capabilities, 10)) {
                    list.add("satellite")
                }
                // Validated but with no known transport, the network is reported as "other"; the
                // list is never empty on return.
                if (list.isEmpty() && capabilities.hasCapability(12)) {
                    list.add("other")
                }
                if (list.isEmpty()) {
                    list.add("none")
                }
                return list
            }
            list.add("none")
            return list
        }
    }
}
