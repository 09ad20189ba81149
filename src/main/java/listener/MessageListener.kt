package listener

import app.notify.CalleniaPushPlugin
import logging.PushLogger

/** Receives a failed registerPush (errCode, errMsg) and reports it on the push log feed. */
class MessageListener(private val plugin: CalleniaPushPlugin) : (Int, String) -> Unit {
    override fun invoke(errCode: Int, errMsg: String) {
        PushLogger.log("E", "registerPush failed errCode=$errCode msg=$errMsg", null)
    }
}
