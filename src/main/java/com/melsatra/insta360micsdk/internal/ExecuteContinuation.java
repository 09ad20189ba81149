/*
 * Holds the locals that the static RequestExecutor.execute keeps alive across its suspensions,
 * from request and channel through waiter, deadline and job to the attempt and index counters.
 * invokeSuspend re-enters execute with null arguments and this object, so the saved label and
 * fields carry its progress.
 */
package com.melsatra.insta360micsdk.internal;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class ExecuteContinuation extends ContinuationImpl {
    public Object request;
    public Object target;
    public String name;
    public Object channel;
    public Object response;
    public Object buffer;
    public Object decoder;
    public Object waiter;
    public Object deadline;
    public Object job;
    public int attempt;
    public int index;
    public Object result;
    public int label;

    public ExecuteContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return RequestExecutor.execute(null, null, null, null, this);
    }
}
