// Stand-ins for an event dispatcher of a library not in the tree (CompatCallbackRef kind 2): its events
// are resets (reset(null)) and launches, each launched in its scope with app.tasks.LaunchBlock.
package app.dispatch

import kotlinx.coroutines.CoroutineScope

interface DispatchEvent

class ResetEvent : DispatchEvent

class LaunchEvent(@JvmField val block: suspend () -> Unit) : DispatchEvent

interface EventDispatcher {
    val scope: CoroutineScope

    fun reset(cause: Throwable?)
}
