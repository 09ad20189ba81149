package androidx.recyclerview.widget

import com.tencent.itlogin.component.ITLoginBaseActivityManager
import com.tencent.itlogin.sdk.ITLoginSDK
import com.tencent.itlogin.utils.TicketManager
import login.LoginSession

/**
 * R8-merged helper. Kind 25 binds the ITLogin SDK to a LoginSession (in c): p() starts the SDK on
 * the session's activity with the session's listeners and the SDK's own login page on resume off
 * (the plugin shows it on "login"); b() makes sure that happened before an SDK call; k() tells
 * the stored session state.
 */
class j_2(@JvmField var c: Any?, @JvmField val kind: Int) {
    @Volatile
    private var bound = false

    /** The keyboard channel of a Flutter view (`flutter/keyboard`); c is set to its keyboard manager. */
    constructor(messenger: io.flutter.plugin.common.BinaryMessenger) : this(null, 17) {
        keyboardChannel = io.flutter.plugin.common.MethodChannel(messenger, "flutter/keyboard")
    }

    var keyboardChannel: io.flutter.plugin.common.MethodChannel? = null

    fun p() {
        val session = c as LoginSession
        val manager = ITLoginBaseActivityManager.getInstance()
        ITLoginSDK.disableLoginPage(true)
        manager.init(session.activity)
        manager.onActivityCreate(session.activity)
        manager.addITLoginListener(session.loginListener)
        manager.addITLoginAuthListener(session.authListener)
        bound = true
    }

    fun b() {
        if (!bound) p()
    }

    fun k(): String {
        val tickets = TicketManager.instance
        return when {
            tickets.isTicketMode() -> "ticket"
            tickets.isLogin() -> "ckey"
            else -> "none"
        }
    }
}
