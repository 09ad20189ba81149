/*
 * Keeps the state of Arbiter.acquire, including the Request it handles, while the call is
 * suspended. label marks where acquire continues.
 */
package com.melsatra.insta360micsdk.internal;

public final class ResultContinuation2 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final Arbiter this$0;
    public Object o;
    public Request request;
    public Object result;
    public int label;

    public ResultContinuation2(Arbiter arbiter, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = arbiter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label tells acquire that this is a resumption, not a fresh call.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.acquire(null, this);
    }
}
