package app.notify

import action.CapturedAction
import android.content.Context
import callback.PluginAction
import com.tencent.qcloud.tim.push.MeldaTiaCallback
import com.tencent.qcloud.tim.push.MeldaTiaManager
import listener.MessageListener
import logging.PushLogger

/**
 * The register step of startService: registers this device with MeldaTia and reads the
 * registration id, which goes to [onToken]; a failure goes to [onError]; [reply] answers Dart
 * either way. (The vendor config, test environment and server cluster steps of PushConfigTask,
 * TestEnvironmentSetup and ServerInfoTask are not run here.)
 */
internal class RegisterTask(
    private val state: PushController,
    private val configFileName: String,
    private val testEnvironment: Boolean,
    private val serverType: Int,
    private val context: Context,
    private val sdkAppId: Int,
    private val accessKey: String?,
    private val forceReregister: Boolean,
    private val onToken: PluginAction,
    private val onError: MessageListener,
    private val reply: CapturedAction,
) : () -> Unit {
    override fun invoke() {
        PushController.refreshPushChannelIfNeeded("doRegisterPush")
        state.lastRegisterErrCode = 0
        PushLogger.log("I", "registerPush sdkAppId=$sdkAppId", null)
        MeldaTiaManager.getInstance().registerPush(context, sdkAppId, accessKey, object : MeldaTiaCallback<Any?>() {
            override fun onSuccess(data: Any?) {
                MeldaTiaManager.getInstance().getRegistrationID(object : MeldaTiaCallback<Any?>() {
                    override fun onSuccess(id: Any?) {
                        val regId = id?.toString().orEmpty()
                        state.registrationId = regId
                        state.registrationIdRead.set(true)
                        onToken(regId)
                        reply()
                    }

                    override fun onError(errCode: Int, errMsg: String?, extra: Any?) {
                        onError(errCode, errMsg.orEmpty())
                        reply()
                    }
                })
            }

            override fun onError(errCode: Int, errMsg: String?, extra: Any?) {
                state.lastRegisterErrCode = if (errCode != 0) errCode else -1
                onError(errCode, errMsg.orEmpty())
                reply()
            }
        })
    }
}
