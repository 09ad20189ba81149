// Stand-in for the R8-merged resolver of androidx.concurrent's CallbackToFutureAdapter (not on the class
// path); kind 22 (Deferred.asListenableFuture): the completer follows the Deferred's value or failure
// (a cancellation fails it too); the tag names the future.
package resolvers

import futures.Completer
import futures.FutureResolver
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi

class ResolverClosure(@JvmField val kind: Int, @JvmField val source: Deferred<*>, @JvmField val tag: String) : FutureResolver {
    @OptIn(ExperimentalCoroutinesApi::class)
    override fun scheduleTask(task: Completer): Any {
        source.invokeOnCompletion { error -> if (error == null) task.set(source.getCompleted()) else task.setException(error) }
        return tag
    }
}
