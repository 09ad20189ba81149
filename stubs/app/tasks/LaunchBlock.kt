// Stand-in for the R8-merged suspend lambda that CompatCallbackRef kind 2 launches (kind 11): it runs the
// launch event's block.
package app.tasks

import app.dispatch.LaunchEvent
import kotlinx.coroutines.CoroutineScope

class LaunchBlock(@JvmField val event: LaunchEvent, @JvmField val extra: Any?, @JvmField val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        event.block()
    }
}
