/*
 * Holds the suspended state of CommandExecutor.execute: on resume it stores the result, sets the
 * sign bit of label to mark a resume, and calls execute again with itself.
 */
package com.melsatra.insta360micsdk.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CommandExecutorContinuation extends ContinuationImpl {
    public Object L$0;
    public Object result;
    public int label;
    public final CommandExecutor this$0;

    public CommandExecutorContinuation(CommandExecutor commandExecutor, Continuation continuation) {
        super(continuation);
        this.this$0 = commandExecutor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.execute(this);
    }
}
