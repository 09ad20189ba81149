package app.task3

import kotlinx.coroutines.CompletableDeferred

/** Waiters of a subscription; they are completed and then removed under [lock] (ClosureDispatcher kind 2). */
class SubscriptionSet {
    @JvmField
    val lock = Any()

    @JvmField
    val pending: MutableList<CompletableDeferred<Any?>> = ArrayList()
}
