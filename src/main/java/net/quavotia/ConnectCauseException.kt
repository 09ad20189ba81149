package net.quavotia

import java.net.ConnectException

/** ConnectException that carries the given cause. */
internal class ConnectCauseException(
    message: String,
    override val cause: Throwable?
) : ConnectException(message)
