package app.connection

import app.presets.PresetCache

/** A connection with its state and the delegate that takes preset updates. */
class ConnectionHandler(val delegate: Delegate) {
    @Volatile
    var connected = false

    fun interface Delegate {
        fun update(presets: PresetCache)
    }
}
