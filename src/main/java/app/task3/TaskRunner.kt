/*
 * Runs one deferred action chosen by an integer selector. Each branch casts the untyped target and
 * argument fields to the types it needs and uses intArg as a code, count or request code. The
 * runnable keeps no state between calls, and run does all of its work at once. The longest branch
 * checks a session generation the holder captured against the plugin's live counter. It then
 * builds share data, queues a DispatchTask for it and reports either an event or an error back
 * through the plugin.
 */
package app.task3

import android.content.Intent
import android.content.IntentSender
import android.util.Log
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContract
import app.camera2.DispatchHolder
import app.dispatch.EventSink
import app.obneno.OneTapCallbackStub
import app.listeners.Action
import app.listeners.Subscriber
import app.result.ResultCallback
import app.sample.Sample
import app.sampling.SampleCallback
import app.task.ExceptionMessageBuilder
import app.task2.DispatchTask
import app.task2.ObneNoPlugin
import com.cmic.gen.sdk.auth.AuthResultHandler
import com.facebook.react.modules.toast.ToastModule
import java.util.concurrent.CopyOnWriteArraySet
import login.MoaLoginPlugin
import onetap.share.Downloader
import org.json.JSONObject

/**
 * Runnable that performs one of several deferred callbacks, chosen by [selector],
 * on [target] with [argument] and [intArg].
 */
class TaskRunner(
    @JvmField val target: Any?,
    @JvmField val argument: Any?,
    @JvmField val intArg: Int,
    @JvmField val selector: Int
) : Runnable {

    // The reporter is not kept; the sample is converted through EventReporter's static helper when run.
    constructor(callback: SampleCallback, reporter: EventReporter, sample: Sample, value: Int) :
        this(callback, sample, value, 0)

    /**
     * Same as the primary constructor, but intArg comes before argument in the parameter list.
     */
    constructor(target: Any?, intArg: Int, argument: Any?, selector: Int) :
        this(target, argument, intArg, selector)

    /**
     * Each branch does its own casting and returns nothing. A target or argument of the wrong type
     * makes the cast throw out of run.
     */
    override fun run() {
        when (selector) {
            // The sample is converted with EventReporter.toEvent and then handed to onSampled
            // together with intArg.
            0 -> {
                target as SampleCallback
                target.onSampled(EventReporter.toEvent(argument as Sample?), intArg)
            }

            1 -> {
                val currentPlugin = target as OneTapCallbackStub
                val receivedCode = intArg
                val nonce = argument as String?

                val currentIntention = currentPlugin.delegate.resultHolder ?: return

                // Getting here means a result holder exists; when there is none, the event is
                // dropped without any log. A null nonce is logged as length 0.
                val nonceValue = nonce
                val nonceLen = if (nonceValue != null) nonceValue.length else 0
                val capturedGeneration = currentIntention.number
                val sendTarget = currentIntention.state as ObneNoPlugin
                val latestGeneration = sendTarget.sessionCounter.get()

                Log.i(
                    "ObneNoPlugin",
                    "onOneTapEvent remoteDevType=" + receivedCode + " extParamLength=" + nonceLen +
                        " generation=" + capturedGeneration + " currentGeneration=" + latestGeneration
                )

                // The counter is read again here instead of reusing latestGeneration. If the
                // holder's number differs, for example captured 3 while the counter is now 4, the
                // event belongs to an older session and is ignored.
                val latestGen = sendTarget.sessionCounter.get()
                if (currentIntention.number != latestGen) {
                    Log.w(
                        "ObneNoPlugin",
                        "onOneTapEvent: stale generation " + currentIntention.number + ", ignored"
                    )
                    return
                }

                val pendingSharePayload = sendTarget.pendingShare

                // With no pending share, only status 1 is set and nothing is posted.
                if (pendingSharePayload == null) {
                    ObneNoPlugin.setStatus(sendTarget, 1)
                } else {
                    // Wrapping buildShareData keeps its exception from escaping run. A failure
                    // sets status 2 and posts an error message instead.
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
                            // When the content is non-empty, the DispatchTask with selector 6 is
                            // queued via post. The result is 0 as soon as it is queued, before the
                            // task itself runs.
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

                        // Exceptions from requireImpl or post arrive here and are reported the
                        // same way as buildShareData failures.
                        if (throwable != null) {
                            Log.e("ObneNoPlugin", "share threw", throwable)
                            ObneNoPlugin.setStatus(sendTarget, 2)
                            sendTarget.postError("share threw: ${throwable.message}")
                        } else {
                            val code = pubResult.getOrThrow()
                            val currentGeneration = currentIntention.number

                            Log.i(
                                "ObneNoPlugin",
                                "share returned code=" + code + " remoteDevType=" + receivedCode +
                                    " generation=" + currentGeneration
                            )

                            // Only code 0 produces the event. Any other code, which here can only
                            // be -6, posts an error and leaves the status as it was.
                            if (code != 0) {
                                // Share failed: report the error
                                sendTarget.postError("share failed code=" + code + " remoteDevType=" + receivedCode + " generation=" + currentGeneration)
                            } else {
                                // Share accepted: reply with the shared text
                                val result = JSONObject()
                                result.put("type", "knock")
                                result.put("mode", "text")
                                result.put("content", pendingSharePayload.content)
                                result.put("title", pendingSharePayload.title)
                                result.put("message", "share accepted code=" + code + " remoteDevType=" + receivedCode + " extParamLength=" + nonceLen + " generation=" + currentGeneration)

                                // The event's content and title come from the pending payload, not
                                // from the built share data.
                                sendTarget.postEvent(result)
                            }
                        }
                    }
                }
            }

            2 -> {
                target as CopyOnWriteArraySet<Subscriber>
                val callback = argument as Action

                // The copy-on-write set iterates over a snapshot, so subscribers that callbacks
                // add or remove do not affect this loop.
                for (subscriber in target) {
                    if (subscriber.cancelled) continue

                    // An intArg of -1 skips onNotify. The subscriber is still marked notified and
                    // the action is still invoked with its value.
                    if (intArg != -1) {
                        subscriber.callback.onNotify(intArg)
                    }
                    subscriber.notified = true
                    callback.invoke(subscriber.value)
                }
            }

            3 -> {
                AuthResultHandler.deliverResult(target as AuthResultHandler?, intArg, argument as String?)
            }

            4 -> {
                val currentOpenCallback = target as ArrayList<*>
                val callback = argument as ResultCallback

                // For example, paths [a, b] with intArg 5 give {paths=[a, b], total=5}. An empty
                // list gives null whatever intArg is. The list itself is placed in the map.
                if (currentOpenCallback.isEmpty()) {
                    callback.onResult(null)
                } else {
                    callback.onResult(hashMapOf(Pair("paths", currentOpenCallback), Pair("total", intArg)))
                }
            }

            5 -> {
                val dispatcher = target as ActivityResultRegistry
                val compat = argument as ActivityResultContract.SynchronousResult<*>

                // Delivers the contract's synchronous result under request code intArg, so the
                // registered callback receives it without any activity being launched.
                dispatcher.dispatchResult(intArg, compat.value)
            }

            // Result code 0 is Activity.RESULT_CANCELED. The intent carries the IntentSender
            // request action and the SendIntentException extra, which lets the receiving contract
            // see that the launch failed.
            6 -> (target as ActivityResultRegistry).dispatchResult(
                intArg,
                0,
                Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                    .putExtra(
                        "androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION",
                        argument as IntentSender.SendIntentException?
                    )
            )

            7 -> {
                // Passes target, message and intArg unchanged to the static helper.
                ToastModule.a(target as ToastModule?, argument as String?, intArg)
            }

            8 -> {
                // The holder's sink must be an EventSink, or the cast throws. It receives intArg
                // and the untouched argument.
                val mSender = target as DispatchHolder

                (mSender.sink as EventSink).emit(intArg, argument)
            }

            // Replies with the map {errorCode=intArg, url=argument}; url may be null.
            9 -> (target as ResultCallback).onResult(
                mapOf(
                    Pair("errorCode", intArg),
                    Pair("url", argument as String?)
                )
            )

            else -> {
                // Every selector outside 0 to 9, including negative ones, ends up here. With no
                // channel the call is skipped.
                val response = target as MoaLoginPlugin
                val value = argument as String?

                runCatching {
                    response.channel?.invokeMethod(
                        "onCredentialInvalidated",
                        mapOf(
                            Pair("code", intArg),
                            Pair("message", value)
                        ),
                        null
                    )
                }.onFailure {
                    // Any exception from invokeMethod is logged with its class name and message
                    // and is not rethrown, so run still completes normally.
                    ExceptionMessageBuilder.log("notifyCredentialInvalidated failed: ", it.javaClass.simpleName, ": ", it.message, "MoaLoginPlugin")
                }
            }
        }
    }
}
