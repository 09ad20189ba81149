/*
 * Extension functions that wrap a Logger: two adapt it to the internal logger interfaces, and one
 * prefixes every tag.
 */
package com.melsatra.insta360micsdk

import com.melsatra.insta360micsdk.internal.ConnectionLogger
import com.melsatra.insta360micsdk.internal.DebugLogger

internal fun Logger.toAccessoryLogger(): DebugLogger = AccessoryLoggerAdapter(this)

internal fun Logger.toConnectionLogger(): ConnectionLogger = ConnectionLoggerAdapter(this)

internal fun Logger.withTagPrefix(): Logger = TagPrefixLogger(this)
