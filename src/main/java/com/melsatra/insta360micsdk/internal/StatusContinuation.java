/*
 * Holds the suspended state of CommandTransport.authorize. Request, session, channel, response and
 * a millisecond timeout survive suspensions, and invokeSuspend re-enters authorize with null and
 * 0L placeholders and this object.
 */
package com.melsatra.insta360micsdk.internal;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class StatusContinuation extends ContinuationImpl {
    public Object request;
    public Object session;
    public Object channel;
    public Object response;
    public long timeoutMillis;
    public Object result;
    public int label;

    public StatusContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return CommandTransport.authorize(null, null, 0L, null, this);
    }
}
