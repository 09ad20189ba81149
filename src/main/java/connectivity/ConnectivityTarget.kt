package connectivity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import app.media.ObjectWrapper
import io.flutter.plugin.common.EventChannel

/** The connectivity manager the connectivity-types stream reads. */
class Connectivity(@JvmField val connectivityManager: ConnectivityManager)

/**
 * Receiver of the connectivity-types stream: kind 1 of NetworkCallbackAdapter reports to it; it
 * sends the transport list of the active network to its event sink.
 */
class ConnectivityTarget(@JvmField val connectivity: Connectivity) : BroadcastReceiver() {
    @JvmField val handler = Handler(Looper.getMainLooper())

    @JvmField var events: EventChannel.EventSink? = null

    override fun onReceive(context: Context, intent: Intent) {
        sendCurrentStatus()
    }

    fun sendCurrentStatus() {
        val cm = connectivity.connectivityManager
        events?.success(ObjectWrapper.getConnectionTypes(cm.getNetworkCapabilities(cm.activeNetwork)))
    }
}
