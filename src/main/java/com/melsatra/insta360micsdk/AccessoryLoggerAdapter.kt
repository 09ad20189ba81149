/*
 * Bridges the public Logger to the internal DebugLogger: each short method maps to one LogLevel
 * and forwards the tag and message unchanged.
 */
package com.melsatra.insta360micsdk

import com.melsatra.insta360micsdk.internal.DebugLogger

internal class AccessoryLoggerAdapter(
    private val logger: Logger,
) : DebugLogger {
    override fun v(tag: String, message: String) {
        logger.log(LogLevel.VERBOSE, tag, message)
    }

    override fun d(tag: String, message: String) {
        logger.log(LogLevel.DEBUG, tag, message)
    }

    override fun i(tag: String, message: String) {
        logger.log(LogLevel.INFO, tag, message)
    }

    override fun w(tag: String, message: String) {
        logger.log(LogLevel.WARN, tag, message)
    }

    /**
     * Only errors pass a throwable through, and it may be null; the other four levels call log
     * without one.
     */
    override fun e(tag: String, message: String, throwable: Throwable?) {
        logger.log(LogLevel.ERROR, tag, message, throwable)
    }
}
