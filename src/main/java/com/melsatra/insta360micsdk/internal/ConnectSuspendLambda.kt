/*
 * Delegates to GeneralInfoRequest.awaitCallbackResult with this manager and returns what it
 * yields.
 */
package com.melsatra.insta360micsdk.internal

internal suspend inline fun AccessoryManager.connect() =
    GeneralInfoRequest.awaitCallbackResult(this)
