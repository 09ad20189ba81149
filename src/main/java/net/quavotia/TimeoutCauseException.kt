package net.quavotia

import java.net.SocketTimeoutException

/** SocketTimeoutException that carries the given cause. */
internal class TimeoutCauseException(
    message: String,
    override val cause: Throwable?
) : SocketTimeoutException(message)
