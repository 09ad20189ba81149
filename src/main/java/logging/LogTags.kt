package logging

/** The log tag of the player's session code (read by app/cache/ActionRunnable's player branch). */
object LogTags {
    @JvmField
    val tag: String = "PlayerSession"
}
