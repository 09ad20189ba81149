// Start piece of CalleniaPushPlugin.kt: the companion members that CalleNiaApplication sets at app
// start, while CalleniaPushPlugin.kt is still left out. The same members stand in
// CalleniaPushPlugin.kt's companion; delete this piece when CalleniaPushPlugin.kt comes into the build.
package app.notify

import android.content.Context
import android.os.Handler
import android.os.Looper

class CalleniaPushPlugin {
    companion object {
        @Volatile
        @JvmField
        var appContext: Context? = null

        @JvmField
        val mainHandler = Handler(Looper.getMainLooper())
    }
}
