/*
 * Holds the suspended state of CommandTransport.formalBind. Channel, confirmation, response and
 * state persist across suspensions, and invokeSuspend re-enters formalBind with typed null
 * placeholders and this object.
 */
package com.melsatra.insta360micsdk.internal;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class ResultContinuation extends ContinuationImpl {
    public Object channel;
    public Object confirmation;
    public Object response;
    public Object state;
    public Object result;
    public int label;

    public ResultContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return CommandTransport.formalBind((BindChannel) null, (ConfirmBindContinuation) null, (Continuation) this);
    }
}
