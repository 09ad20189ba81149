package com.melsatra.insta360micsdk.firmware

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.TimeSource

/**
 * Time-based coalescer for high-frequency progress emission. Suppresses calls that arrive less
 * than [minInterval] after the previous emitted call, except when `force` is `true`.
 * No synchronization.
 *
 * @property minInterval Minimum time gap before the next emission is allowed.
 */
public class ProgressThrottle(
    public val minInterval: Duration = 200.milliseconds,
) {
    private var lastMark: TimeSource.Monotonic.ValueTimeMark? = null

    /**
     * Emit only when [force] is `true` or at least [minInterval] has elapsed since the last
     * emission. Otherwise return without invoking [action].
     */
    public fun maybeEmit(
        force: Boolean = false,
        action: () -> Unit,
    ) {
        val last = lastMark
        // The first call always runs because no mark exists yet. With 200 ms, a call 150 ms after
        // an emission is dropped.
        if (!force && last != null && last.elapsedNow() < minInterval) return
        // Marked before action runs, so a throwing action still restarts the interval.
        lastMark = TimeSource.Monotonic.markNow()
        action()
    }
}
