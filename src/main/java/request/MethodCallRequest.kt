package request

import com.tencent.itlogin.sdk.ITLoginSDK
import login.MoaLoginPlugin

/**
 * R8-merged runnable. Kind 25 (on the UI thread) shows the MOA login page for the plugin in a,
 * offering both staff types, then posts b to run once the page is laid out. Kind 1 answers the
 * method-call result a with b (the bytes of app/task3/ReadOrCaptureTask's file read).
 */
class MethodCallRequest(@JvmField val kind: Int, @JvmField val a: Any?, @JvmField val b: Any?) : Runnable {
    override fun run() {
        when (kind) {
            1 -> (a as io.flutter.plugin.common.MethodChannel.Result).success(b)
            25 -> {
                val plugin = a as MoaLoginPlugin
                plugin.helper.b()
                ITLoginSDK.setLoginAccountType(3)
                ITLoginSDK.showLoginView()
                plugin.activity.window.decorView.post(b as Runnable)
            }
            else -> throw IllegalArgumentException("MethodCallRequest kind $kind")
        }
    }
}
