/*
 * Suspending wrapper that passes the bytes straight to `writeData`.
 */
package com.melsatra.insta360micsdk.internal

internal suspend fun BindingSource.sendBytes(data: ByteArray) {
    writeData(data)
}
