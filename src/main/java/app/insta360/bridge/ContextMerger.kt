package app.insta360.bridge

import kotlin.coroutines.CoroutineContext

/**
 * Fold step of a coroutine-context merge (kind 13, Logger2.mergeContexts): adds each element to the
 * context folded so far; an element with the same key replaces the earlier one.
 */
class ContextMerger(@JvmField val kind: Int) : (CoroutineContext, CoroutineContext.Element) -> CoroutineContext {
    override fun invoke(acc: CoroutineContext, element: CoroutineContext.Element): CoroutineContext =
        when (kind) {
            13 -> acc + element
            else -> throw IllegalStateException("kind $kind")
        }
}
