// Start piece of CalleniaPushPlugin.kt: the companion members that CalleNiaApplication sets at app
// start, while CalleniaPushPlugin.kt is still left out. The same members stand in
// CalleniaPushPlugin.kt's companion; delete this piece when CalleniaPushPlugin.kt comes into the build.
package app.notify

import android.content.Context
import android.os.Handler
import android.os.Looper
import io.flutter.plugin.common.MethodChannel

class CalleniaPushPlugin {
    companion object {
        @Volatile
        @JvmField
        var appContext: Context? = null

        @JvmField
        val mainHandler = Handler(Looper.getMainLooper())

        /** Channels of every attached engine. */
        @JvmField
        val channels = ArrayList<MethodChannel>()

        /** Events raised while no engine was attached, delivered on attach. */
        @JvmField
        val pendingEvents = ArrayDeque<Pair<String, Map<String, Any?>>>()

        /** Push log entries raised while no engine was attached, delivered on attach. */
        @JvmField
        val pendingLogs = ArrayDeque<Any?>()
    }
}
