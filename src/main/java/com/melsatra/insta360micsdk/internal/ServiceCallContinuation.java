/*
 * Keeps the suspended state of AccessoryManager.sendRequest: three saved object slots, the resume
 * label and the last result.
 */
package com.melsatra.insta360micsdk.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ServiceCallContinuation extends ContinuationImpl {

    public Object L$0;

    public Object L$1;

    public Object L$2;

    public Object result;

    public int label;

    public final AccessoryManager this$0;

    public ServiceCallContinuation(AccessoryManager $receiver, Continuation continuation) {
        super(continuation);
        this.this$0 = $receiver;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Sets label's sign bit, the Kotlin coroutine resume marker, before re-entering
        // sendRequest with this continuation.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.sendRequest(null, this);
    }
}
