package app.remote.input

/**
 * The controlling user the negotiate message announces: UserIdentity for a known user, NoUserIdentity
 * when the session names none (sent as an empty field 8).
 */
sealed class ControlUser

/** A control user without identity: field 8 goes out empty. */
object NoUserIdentity : ControlUser() {
    override fun toString(): String = "Default"
}
