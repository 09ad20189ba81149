/*
 * Suspend lambda that never suspends: when run, it passes BindStep.AUTHWAIT to the stored callback
 * and completes with Unit.
 */
package com.melsatra.insta360micsdk.internal;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

public final class AuthStep extends SuspendLambda implements Function1 {
    public final Function1 callback;

    public AuthStep(Function1 callback, Continuation completion) {
        super(1, completion);
        this.callback = callback;
    }

    @Override
    public final Continuation create(Continuation completion) {
        return new AuthStep(this.callback, completion);
    }

    @Override
    public final Object invoke(Object o) {
        Continuation completion = (Continuation) o;
        // Each invoke builds a fresh copy bound to the given continuation, so runs never share
        // state, and then executes it at once.
        return ((AuthStep)create(completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed incoming result is rethrown here, so the callback is not reached after a
        // failure.
        ResultKt.throwOnFailure(result);
        callback.invoke(BindStep.AUTHWAIT);
        return Unit.INSTANCE;
    }
}
