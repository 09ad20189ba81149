package dispatch

import android.os.IBinder
import android.util.Log
import app.obneno.OneTapServiceConnection
import app.obneno.OneTapServiceProxy

/**
 * Work of the one-tap service connection ([kind] 23: the service connected): the delegate takes the
 * service's proxy and, when a share intention waits for the binding, activates it.
 */
class DispatchTask(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val argument: Any?) : Runnable {
    override fun run() {
        when (kind) {
            23 -> {
                val delegate = (target as OneTapServiceConnection).delegate
                delegate.service = OneTapServiceProxy(argument as IBinder)
                Log.d("ObneNo-Delegate", "onServiceConnected: service bound")
                if (delegate.resultHolder != null && !delegate.activated) {
                    delegate.activated = delegate.activateShareIntention() == 0
                }
            }
        }
    }
}
