package app.sessions

import app.connection.ConnectionHandler

/** A session with its switch and the delegate that takes preset updates. */
class SessionHandler(val delegate: ConnectionHandler.Delegate) {
    @Volatile
    var enabled = false
}
