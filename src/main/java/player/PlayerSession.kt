package player

import analytics.PlaybackEventCollector
import state.StateHandler

/** A player session: its player and the handler of the player's state, and its settings. */
class PlayerSession(@JvmField val player: SessionPlayer) {
    /** The session's settings and listeners (app/cache/ActionRunnable's player branch). */
    @JvmField val state = PlayerState()
}

/** A session's player, whose state lives in its state handler. */
class SessionPlayer(@JvmField val stateHandler: StateHandler)

/**
 * A prompt's buttons: the entries (each payload an [EntryInfo]) and the analytics collector that
 * is told when one is chosen (onetap/share/DispatchTask opcode 9).
 */
class ButtonId(@JvmField val analyticsCollector: PlaybackEventCollector, @JvmField val entries: Array<Entry>) {
    class Entry(@JvmField val payload: Any?)
}

/** What an entry is: its code. */
class EntryInfo(@JvmField val code: Int)
