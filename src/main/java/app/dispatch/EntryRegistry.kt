package app.dispatch

import java.util.concurrent.ConcurrentLinkedQueue

/** Entries still waiting for their completion (ClosureDispatcher kind 0 removes a finished one). */
class EntryRegistry {
    @JvmField
    val queue: ConcurrentLinkedQueue<PendingEntry> = ConcurrentLinkedQueue()
}
