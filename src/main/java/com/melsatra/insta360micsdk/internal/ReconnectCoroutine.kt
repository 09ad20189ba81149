/*
 * Suspends on `awaitDisconnect` and does nothing else.
 */
package com.melsatra.insta360micsdk.internal

internal suspend fun BindingSource.reconnect() {
    awaitDisconnect()
}
