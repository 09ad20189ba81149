package app.remote.input

/**
 * Pairs privacy screen state with the current control user; either may be null.
 */
data class Snapshot(
    val privacyScreenEnabled: Boolean?,
    val controlUser: ControlUser?
)
{
    /** The privacy-screen flag under the name the channel reads. */
    val privacyEnabled: Boolean? get() = privacyScreenEnabled

    /** The control user under the name the session reads. */
    val negotiation: ControlUser? get() = controlUser
}
