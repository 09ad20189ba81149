// Stand-in for androidx.concurrent's CallbackToFutureAdapter.getFuture (not on the class path): a new
// settable future whose completer goes to the resolver (futures.FutureResolver).
package concurrency

import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import futures.Completer
import futures.FutureResolver

object BroadcastSender {
    @JvmStatic
    fun createFuture(resolver: FutureResolver): ListenableFuture<Any?> =
        SettableFuture.create<Any?>().also { resolver.scheduleTask(Completer(it)) }
}
