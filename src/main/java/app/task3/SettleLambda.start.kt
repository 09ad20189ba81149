// Start piece of SettleLambda.kt: the open-file settle callback (kind 2) that MethodCallDispatcher
// needs and the renderer-gone notice (kind 1) of WebViewDocumentPlugin, while SettleLambda.kt (a merged class whose other branches need files of other parts) is
// still left out. The same members stand in SettleLambda.kt; delete this piece when SettleLambda.kt
// comes into the build.
package app.task3

import android.util.Log
import com.tencent.callenia.app.WebViewDocumentPlugin
import io.flutter.plugin.common.MethodChannel as HostChannel
import io.flutter.plugin.common.MethodChannel.Result as ResultCallback
import java.io.File

internal class SettleLambda(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val kind: Int,
) : Function1<Any?, Any?> {

    override fun invoke(value: Any?): Any? {
        return when (kind) {
        1 -> {
            val plugin = first as WebViewDocumentPlugin
            val viewId = second as Long
            val channel = third as HostChannel
            val didCrash = value as Boolean
            // The view's entry is removed before the host channel is sent "rendererGone".
            plugin.entries.remove(viewId)
            Log.w("WebViewDocument", "renderer gone view=$viewId didCrash=$didCrash")
            channel.invokeMethod("rendererGone", mapOf("didCrash" to didCrash), null)
            Unit
        }
        
        2 -> {
            val file = first as File
            val callback = second as ResultCallback
            val reason = value as String
            Log.i("ExternalFileOpenProbe", "openFileExternally settled name=${file.name} reason=$reason")
            // The stored third value is reported as success whatever the reason; the reason is
            // only logged.
            callback.success(third)
            Unit
        }
        else -> null
    }
}
}
