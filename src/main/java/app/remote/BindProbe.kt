/*
 * When invoked, checks that the view slot is still registered for the current generation, runs
 * onBound on it, logs the result and reports "bound" or "noView" through the release callback.
 */
package app.remote

import android.util.Log
import kotlin.jvm.internal.Ref

internal class BindProbe(
    private val guard: Ref.BooleanRef,
    private val generation: Int,
    private val owner: ViewRegistry,
    private val slot: VideoPlatformView,
    private val release: ReleaseCallback,
    private val onBound: (VideoPlatformView) -> Boolean,
    private val label: String
) : () -> Unit {

    override fun invoke() {
        val viewId = slot.viewId
        // A set guard means a result was already reported, so this release call does nothing.
        if (guard.element) {
            release("noView")
            return
        }
        // Identity check: a different slot object under the same id also counts as stale.
        if (generation != owner.generation || owner.views[viewId] !== slot) {
            release("noView")
            return
        }
        // A throw from onBound is logged and treated as failure.
        val ok = try {
            onBound(slot)
        } catch (t: Throwable) {
            Log.w("WBRCProbe", "$label failed", t)
            false
        }
        Log.i(
            "WBRCProbe",
            "$label view=$viewId id=${System.identityHashCode(slot)} " +
                "surfaceReady=${slot.surfaceReady} ok=$ok"
        )
        release(if (ok) "bound" else "noView")
    }
}
