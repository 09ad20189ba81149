package sequencing

/** Where a one-time creation stands: not begun, running, done (ConfigSnapshot kind 10 holds it). */
enum class CreationState { PENDING, CREATING, CREATED }

/** Runs creations one after another; ConfigSnapshot kind 10 keeps the state of one of them. */
class ConcurrentSequencer
