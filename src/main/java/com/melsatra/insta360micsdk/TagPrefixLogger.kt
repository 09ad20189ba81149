/*
 * Decorates a Logger so that each call reaches it with TAG_PREFIX placed before the tag.
 */
package com.melsatra.insta360micsdk

internal class TagPrefixLogger(
    private val logger: Logger,
) : Logger {
    override fun log(level: LogLevel, tag: String, message: String, throwable: Throwable?) {
        logger.log(level, "$TAG_PREFIX$tag", message, throwable)
    }
}

private const val TAG_PREFIX = "MICSDK_LOG:"
