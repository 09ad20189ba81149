// Stand-in for the qmethod monitor SDK's receiver reference (package receiver, not served): a
// registered BroadcastReceiver held weakly, so the monitor does not keep it alive.
package receiver

import android.content.BroadcastReceiver
import java.lang.ref.WeakReference

class ReceiverRef(receiver: BroadcastReceiver) : WeakReference<BroadcastReceiver>(receiver)
