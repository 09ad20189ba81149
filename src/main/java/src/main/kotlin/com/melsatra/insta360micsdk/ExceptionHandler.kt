/*
 * Sends uncaught coroutine exceptions to GlobalLogger with the AccessoryController tag and the
 * throwable attached.
 */
package com.melsatra.insta360micsdk

import com.melsatra.insta360micsdk.internal.GlobalLogger
import kotlinx.coroutines.CoroutineExceptionHandler

internal val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
    GlobalLogger.INSTANCE.e("AccessoryController", "内部协程异常", throwable)
}
