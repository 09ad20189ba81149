/*
 * Runs one of six callback bodies, chosen by kind, each reading its captured objects from first,
 * second and third and the callback argument from value. The two secondary constructors fix the
 * slot order for kinds 0 and 5. For kinds 1 to 4 the caller must pass objects in the order each
 * branch casts them, or invoke throws ClassCastException.
 */
package app.task3

import android.content.Context
import android.util.Log
import app.audio.ScoStateListener
import app.bridge.NullableReply
import app.camera2.CameraException
import app.camera2.ResultHolder
import io.flutter.plugin.common.MethodChannel as HostChannel
import app.concurrent.CaptureResultHolder
import app.concurrent.PendingCompletion
import app.context.ContextResolver
import app.matching.TypeMatcher
import app.record.RecordingSession
import io.flutter.plugin.common.MethodChannel.Result as ResultCallback
import com.tencent.callenia.app.WebViewDocumentPlugin
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

// Shared body for several callbacks; [kind] selects which one runs.
internal class SettleLambda(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val kind: Int,
) : Function1<Any?, Any?> {

    /**
     * Stores holder in first, deferred in second and control in third, with kind 0.
     */
    constructor(
        holder: CaptureSessionHolder,
        deferred: CaptureResultHolder,
        listener: SessionListener,
        control: RequestControl,
    ) : this(holder, deferred, control, 0)

    /**
     * Puts completion in first and deferred in second, which is the order the else branch reads
     * them in.
     */
    constructor(
        deferred: CaptureResultHolder,
        completion: PendingCompletion,
        reply: NullableReply,
    ) : this(completion, deferred, reply, 5)

    /**
     * Every branch returns Unit except kind 3, which hands back its null value.
     */
    override fun invoke(value: Any?): Any? {
        return when (kind) {
        0 -> {
            val holder = first as CaptureSessionHolder
            val control = third as RequestControl
            val error = value as Throwable?
            if (error is CameraException && error.reason == 3) {
                // Only a CameraException with reason 3 launches RetryTask in the controller's
                // scope; a null or any other error does nothing.
                holder.controller.scope.launch(block = RetryTask(holder, control, null, null))
                Unit
            } else {
                Unit
            }
        }
        
        1 -> {
            val plugin = first as WebViewDocumentPlugin
            val viewId = second as Long
            val channel = third as HostChannel
            val didCrash = value as Boolean
            // Removes the view's entry before notifying the host, so the map no longer holds it
            // when the message goes out.
            plugin.entries.remove(viewId)
            Log.w("WebViewDocument", "renderer gone view=$viewId didCrash=$didCrash")
            // A null result callback means the host's reply is not observed.
            channel.invokeMethod("rendererGone", mapOf("didCrash" to didCrash), null)
            Unit
        }
        
        2 -> {
            val file = first as File
            val callback = second as ResultCallback
            val reason = value as String
            Log.i("ExternalFileOpenProbe", "openFileExternally settled name=${file.name} reason=$reason")
            // Passes third through as the success payload; the reason string is only logged.
            callback.success(third)
            Unit
        }
        
        3 -> {
            val matcher = first as TypeMatcher
            val holder = second as ResultHolder
            val context = third as Context
            val result = value as Void?
            matcher.attach(holder, ContextResolver.resolve(context))
            result
        }
        
        4 -> {
            val listener = first as ScoStateListener
            val session = second as RecordingSession
            val callback = third as ResultCallback
            val state = value as String
            // If the listener has no controller, the !! throws and callback.success is never
            // reached.
            listener.controller!!.finish(session)
            callback.success(null)
            Unit
        }
        
        else -> {
            val deferred = second as CaptureResultHolder
            val completion = first as PendingCompletion
            val reply = third as NullableReply
            val error = value as Throwable?
            when {
                // A null error means success, so the completed value is replied before completion
                // finishes; cancellation is forwarded as cancel rather than as a failure.
                error == null -> { reply.invoke(deferred.getCompleted()); completion.complete(Unit) }
                error is CancellationException -> completion.cancel(error)
                else -> completion.completeExceptionally(error)
            }
            Unit
        }
    }
}
}
