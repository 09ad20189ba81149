/*
 * Resumes the connect continuation with the supplied result through BindingSource.resumeOnce,
 * which also receives the shared finished flag; a null result throws.
 */
package com.melsatra.insta360micsdk.internal

import kotlinx.coroutines.CancellableContinuation

internal class ConnectResultFinisher(private val finished: kotlin.jvm.internal.Ref.BooleanRef, private val continuation: CancellableContinuation<ConnectResult>) : Function1<ConnectResult?, Unit> {
    override operator fun invoke(p1: ConnectResult?) {
        BindingSource.resumeOnce(finished, continuation, p1!!)
    }


}
