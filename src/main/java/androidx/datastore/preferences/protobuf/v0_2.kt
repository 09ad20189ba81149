package androidx.datastore.preferences.protobuf

import app.core.ConfigLoader
import app.core.DownloadRequest
import app.core.ProgressListenerHub
import app.core.RequestRegistry
import app.task5.TaskDispatcher
import galderel.ResListener

/** R8 outline of the resource hub: the remote load of a request. */
object v0_2 {
    /**
     * The request joins the waiting group of its key (hub and resource): the first one of a group
     * runs its step chain (ConfigLoader variant 0), and the chain's end tells every request of it.
     */
    @JvmStatic
    fun I(request: DownloadRequest, listener: ResListener?) {
        request.loadListener = listener
        val key = DownloadRequest.keyOf(request)
        synchronized(RequestRegistry.lock) {
            val group = RequestRegistry.pendingGroups[key]
            if (group != null) {
                group.register(request)
                return
            }
            RequestRegistry.pendingGroups[key] = ProgressListenerHub().apply { register(request) }
        }
        TaskDispatcher.startSimpleTask("ResLoad-" + request.resId, request.loadState, ConfigLoader(request, 0))
    }
}
