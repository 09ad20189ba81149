package app.core

/**
 * A GarlaRia listener of the resource hub: kind 0 is the hub's own (owner: the hub), kind 1 the
 * auto-preload checker's (owner: the checker). The hub adds both to its GarlaRia client.
 */
class KeepAlivePrefs(@JvmField val owner: Any?, @JvmField val kind: Int)
