package recorder

/** Why the recorder is paused: not at all, by the user, or by a system interruption. */
enum class InterruptionReason { NONE, USER, SYSTEM }
