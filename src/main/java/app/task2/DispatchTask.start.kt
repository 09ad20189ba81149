// Start piece of DispatchTask.kt (kind 18: a WeChat mini program's reply to WeChatSharePlugin's
// event stream), while DispatchTask.kt (a merged class whose other kinds need files of other parts)
// is still left out. Delete this piece when DispatchTask.kt comes into the build (its constructor
// and kind 18 are the same).
package app.task2

import app.wechat.auth.WeChatSharePlugin
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram

class DispatchTask(val kind: Int, val target: Any?, val argument: Any?) : Runnable {
    override fun run() {
        when (kind) {
            18 -> {
                val plugin = target as WeChatSharePlugin
                val response = argument as WXLaunchMiniProgram.Resp
                val sink = plugin.eventSink
                if (sink != null) {
                    val extMsg = response.extMsg
                    sink.success(
                        mapOf(
                            "errCode" to response.errCode,
                            "type" to response.type,
                            "extMsg" to (extMsg ?: "")
                        )
                    )
                }
            }
        }
    }
}
