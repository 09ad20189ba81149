// Stand-in for androidx.core's per-SDK receiver registration (ContextCompat.Api33Impl/Api26Impl,
// package-private in the served androidx.core): registers the receiver exported from API 33 on,
// as ContextCompat does for the broadcasts of other apps and the system.
package receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import androidx.annotation.RequiresApi

object ReceiverCompat {
    @JvmStatic
    @RequiresApi(33)
    fun registerApi33(context: Context, receiver: BroadcastReceiver, filter: IntentFilter) {
        context.registerReceiver(receiver, filter, null, null, Context.RECEIVER_EXPORTED)
    }

    @JvmStatic
    @RequiresApi(26)
    fun registerApi26(context: Context, receiver: BroadcastReceiver, filter: IntentFilter) {
        context.registerReceiver(receiver, filter, null, null, 0)
    }
}
