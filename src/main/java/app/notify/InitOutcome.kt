/*
 * Result of init: ran-now flag, reconciled started count and reconcile error, defaulting to false,
 * 0 and null.
 */
package app.notify

internal data class InitOutcome(
    val initializedNow: Boolean = false,
    val reconciledStartedCount: Int = 0,
    val reconcileError: String? = null,
)
