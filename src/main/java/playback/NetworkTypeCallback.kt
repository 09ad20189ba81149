/*
 * Reports the phone's network type to the shared NetworkMonitor whenever telephony display info
 * changes. It sends code 10 when the override type is an NR one and 5 otherwise.
 */
package playback

import android.telephony.TelephonyCallback
import android.telephony.TelephonyDisplayInfo
import androidx.annotation.RequiresApi

/** Refines a 4G network (code 5) to 5G non-standalone (code 10) from the display info. */
@RequiresApi(31)
class NetworkTypeCallback(@JvmField val monitor: NetworkMonitor) : TelephonyCallback(), TelephonyCallback.DisplayInfoListener {
    override fun onDisplayInfoChanged(displayInfo: TelephonyDisplayInfo) {
        val override = displayInfo.overrideNetworkType
        val is5gNsa = override == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA ||
            override == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA_MMWAVE ||
            override == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_ADVANCED
        // This runs on every display-info change, so when the override goes back to none, 5 is
        // written again.
        monitor.updateNetworkType(if (is5gNsa) 10 else 5)
    }
}
