package app.meldatia.bridge

/** The push bridge: the MeldaTia log and listener install (FileNameBuilder). */
interface PushBridge
