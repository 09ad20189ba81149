/*
 * Cancellation hook that sets the shared finished flag first, then cancels the BLE manager; the
 * throwable argument is ignored.
 */
package com.melsatra.insta360micsdk.internal

internal class ConnectCancelHandler(private val finished: kotlin.jvm.internal.Ref.BooleanRef, private val manager: BindingSource) : Function1<Throwable?, Unit> {
    override operator fun invoke(p1: Throwable?) {
        finished.element = true
        manager.bleManager.cancel()
    }
}
