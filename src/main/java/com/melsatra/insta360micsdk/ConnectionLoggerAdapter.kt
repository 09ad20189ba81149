/*
 * Bridges the public Logger to the internal ConnectionLogger, using the same level mapping as the
 * accessory adapter, from v to VERBOSE through e to ERROR.
 */
package com.melsatra.insta360micsdk

import com.melsatra.insta360micsdk.internal.ConnectionLogger

internal class ConnectionLoggerAdapter(
    private val logger: Logger,
) : ConnectionLogger {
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
     * The throwable, which may be null, reaches log only through this error method.
     */
    override fun e(tag: String, message: String, throwable: Throwable?) {
        logger.log(LogLevel.ERROR, tag, message, throwable)
    }
}
