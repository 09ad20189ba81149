/*
 * Holds the suspended state of the static CommandTransport.sendRawCommand. Command, payload,
 * response and an int code persist across suspensions, and invokeSuspend resumes by re-entering
 * sendRawCommand with placeholder arguments and this object.
 */
package com.melsatra.insta360micsdk.internal;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class ErrorContinuation extends ContinuationImpl {
    public Object command;
    public Object payload;
    public Object response;
    public int code;
    public Object result;
    public int label;

    public ErrorContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return CommandTransport.sendRawCommand(null, 0, null, this);
    }
}
