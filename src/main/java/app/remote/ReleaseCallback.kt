package app.remote

import kotlin.jvm.internal.Ref

/** Reports the probe result at most once and clears the owner's active probe if it is still current. */
internal class ReleaseCallback(
    private val guard: Ref.BooleanRef,
    private val generation: Int,
    private val owner: ViewRegistry,
    private val callback: (String) -> Unit
) : (String) -> Unit {

    override fun invoke(kind: String) {
        if (guard.element) return
        // The guard is set before the callback runs, so a re-entrant call returns early and the
        // result is reported only once.
        guard.element = true
        // A newer generation owns activeProbe now, so it is left alone.
        if (generation == owner.generation) owner.activeProbe = null
        callback(kind)
    }
}
