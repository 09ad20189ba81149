// Start piece of TaskRunner.kt (selector 1: the one-tap service's event, sending the pending share),
// while TaskRunner.kt (a merged class whose other selectors need camera, RN and login files of other
// parts) is still left out. Names as the classes in the build hold them: the callback's
// delegate.resultHolder (state.intention), its state/number (plugin/generation), the plugin's
// sessionCounter, pendingShare, postError and postEvent (generation, pendingPayload, reportError,
// reply), Downloader (ObneNoManager), the delegate's lock (worker), ShareData.content (data).
// Delete this piece when TaskRunner.kt comes into the build.
package app.task3

import android.util.Log
import app.obneno.OneTapCallbackStub
import app.task2.DispatchTask
import app.task2.ObneNoPlugin
import onetap.share.Downloader
import org.json.JSONObject

class TaskRunner(
    @JvmField val target: Any?,
    @JvmField val argument: Any?,
    @JvmField val intArg: Int,
    @JvmField val selector: Int
) : Runnable {

    constructor(target: Any?, intArg: Int, argument: Any?, selector: Int) :
        this(target, argument, intArg, selector)

    override fun run() {
        when (selector) {
            1 -> {
                val currentPlugin = target as OneTapCallbackStub
                val receivedCode = intArg
                val nonce = argument as String?
                val currentIntention = currentPlugin.delegate.resultHolder ?: return
                val nonceLen = nonce?.length ?: 0
                val capturedGeneration = currentIntention.number
                val sendTarget = currentIntention.state as ObneNoPlugin
                val latestGeneration = sendTarget.sessionCounter.get()
                Log.i(
                    "ObneNoPlugin",
                    "onOneTapEvent remoteDevType=" + receivedCode + " extParamLength=" + nonceLen +
                        " generation=" + capturedGeneration + " currentGeneration=" + latestGeneration
                )
                if (currentIntention.number != sendTarget.sessionCounter.get()) {
                    Log.w("ObneNoPlugin", "onOneTapEvent: stale generation " + currentIntention.number + ", ignored")
                    return
                }
                val pendingSharePayload = sendTarget.pendingShare
                if (pendingSharePayload == null) {
                    ObneNoPlugin.setStatus(sendTarget, 1)
                } else {
                    val rawShareData = runCatching { sendTarget.buildShareData(pendingSharePayload) }
                    val invalidShareData = rawShareData.exceptionOrNull()
                    if (invalidShareData != null) {
                        Log.e("ObneNoPlugin", "buildShareData failed", invalidShareData)
                        ObneNoPlugin.setStatus(sendTarget, 2)
                        sendTarget.postError("buildShareData failed: ${invalidShareData.message}")
                    } else {
                        val validShareData = rawShareData.getOrThrow()
                        // Posts the share to the delegate; -6 means there is no data to share.
                        val pubResult = runCatching {
                            val delegate = Downloader.requireImpl().impl
                            val bytes = validShareData.content
                            if (bytes != null && bytes.size != 0) {
                                delegate.lock.post(DispatchTask(6, delegate, validShareData))
                                Log.d("ObneNo-Delegate", "post shareImpl")
                                0
                            } else {
                                Log.e("ObneNo-Delegate", "share: shareData is empty")
                                -6
                            }
                        }
                        val throwable = pubResult.exceptionOrNull()
                        if (throwable != null) {
                            Log.e("ObneNoPlugin", "share threw", throwable)
                            ObneNoPlugin.setStatus(sendTarget, 2)
                            sendTarget.postError("share threw: ${throwable.message}")
                        } else {
                            val code = pubResult.getOrThrow()
                            val currentGeneration = currentIntention.number
                            Log.i("ObneNoPlugin", "share returned code=" + code + " remoteDevType=" + receivedCode + " generation=" + currentGeneration)
                            if (code != 0) {
                                sendTarget.postError("share failed code=" + code + " remoteDevType=" + receivedCode + " generation=" + currentGeneration)
                            } else {
                                val result = JSONObject()
                                result.put("type", "knock")
                                result.put("mode", "text")
                                result.put("content", pendingSharePayload.content)
                                result.put("title", pendingSharePayload.title)
                                result.put("message", "share accepted code=" + code + " remoteDevType=" + receivedCode + " extParamLength=" + nonceLen + " generation=" + currentGeneration)
                                sendTarget.postEvent(result)
                            }
                        }
                    }
                }
            }
        }
    }
}
