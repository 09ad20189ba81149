package app.connection

import okhttp3.Handshake

/** A connection's TLS handshake, null until the connection has done it. */
class HandshakeHolder(@Volatile var handshake: Handshake? = null)
