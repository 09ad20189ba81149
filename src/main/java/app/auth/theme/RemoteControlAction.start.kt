// Start piece of RemoteControlAction.kt (mode 0: the one-key login token answered to the pending
// login of PhoneAuthPlugin), while RemoteControlAction.kt (a merged class whose other modes need
// remote-control, mic and streaming files of other parts) is still left out. Delete this piece
// when RemoteControlAction.kt comes into the build (its constructor and mode 0 are the same; the
// emitSuccess failure is logged as app.debug.DebugLog would).
package app.auth.theme

import android.util.Log

class RemoteControlAction(
    val owner: Any?,
    val arg: Any?,
    val value: Any?,
    val mode: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        when (mode) {
            0 -> {
                val plugin = owner as PhoneAuthPlugin
                val map = hashMapOf("token" to (arg as String?), "carrier" to (value as String?))
                val sink = plugin.pendingResult
                if (sink != null) {
                    // The pending result is cleared before it is used, so a second call with the
                    // same plugin never answers it twice.
                    plugin.pendingResult = null
                    try {
                        sink.success(map)
                    } catch (t: Throwable) {
                        Log.e("TencentPhoneAuthPlugin", "emitSuccess threw: " + t.message)
                    }
                }
            }
        }
        return null
    }
}
