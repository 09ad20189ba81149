package app.remote.input

/**
 * Pairs privacy screen state with the current control user; either may be null.
 */
internal data class Snapshot(
    val privacyScreenEnabled: Boolean?,
    val controlUser: ControlUser?
)
