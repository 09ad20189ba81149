// Stand-ins for CameraX camera-pipe's request-queue entries (not served; no camera pipe runs on the host),
// which CompatCallbackRef kind 0 prunes: an active-camera event, a close-all whose result the dropped
// entries' results follow, a completion handler of a request id (it is SwitchLambda kind 9's g1_2: its
// result b completes when the entry that prunes it completes), and a request's completion with the
// request and the ids it shares. u(handler) runs the handler when the result completes.
package app.camera.core

import app.camera.keys.RequestKey
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job

interface RequestItem

class ActiveCameraEvent : RequestItem

class RequestCloseAll(@JvmField val result: CompletableDeferred<Unit>) : RequestItem

class CompletionHandler(@JvmField val id: Int, result: CompletableDeferred<Unit>) : I.g1_2(result), RequestItem {
    val result: CompletableDeferred<Unit> get() = b
}

class RequestCompletion(@JvmField val request: Request, @JvmField val sharedIds: List<RequestKey>) : RequestItem {
    interface Request {
        val id: Int
        fun finish(result: Any?)
    }
}

fun Job.u(handler: (Any?) -> Any?) {
    invokeOnCompletion { handler(it) }
}
