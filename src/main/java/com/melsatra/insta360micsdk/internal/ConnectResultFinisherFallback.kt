/*
 * Created only after a failed MTU negotiation, it passes the result, flag and continuation to
 * BindingSource.resumeOnce just as ConnectResultFinisher does, and throws on a null result.
 */
package com.melsatra.insta360micsdk.internal

import kotlinx.coroutines.CancellableContinuation

internal class ConnectResultFinisherFallback(private val finished: kotlin.jvm.internal.Ref.BooleanRef, private val continuation: CancellableContinuation<ConnectResult>) : Function1<ConnectResult?, Unit> {
    override operator fun invoke(p1: ConnectResult?) {
        BindingSource.resumeOnce(finished, continuation, p1!!)
    }


}
