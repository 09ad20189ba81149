package recorder

/** A pending state change of the recorder (NONE when none is in flight). */
enum class StateKind { NONE, PAUSING, RESUMING, STOPPING }
