package session

import player.PlayerSession

/** Holds a player session (onetap/share/DispatchTask opcode 11 sets its player's state). */
class SessionHolder(@JvmField val session: PlayerSession)
