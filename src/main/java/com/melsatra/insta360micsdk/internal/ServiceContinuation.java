/*
 * Holds the suspended state of SessionClient.awaitDispatch: on resume it stores the result, sets
 * the sign bit of label to mark a resume, and calls awaitDispatch again with itself.
 */
package com.melsatra.insta360micsdk.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ServiceContinuation extends ContinuationImpl {
    public Object L$0;
    public Object result;
    public int label;
    public final SessionClient this$0;

    public ServiceContinuation(SessionClient sessionClient, Continuation continuation) {
        super(continuation);
        this.this$0 = sessionClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return SessionClient.awaitDispatch(this.this$0, this);
    }
}
