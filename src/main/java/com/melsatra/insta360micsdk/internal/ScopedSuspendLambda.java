/*
 * Two-argument suspend lambda that turns an input into a Pair of the captured G_2 and a new gb.i_2
 * built from the input's b field. create and invoke each build a fresh instance holding that
 * field, and invoke runs it at once with Unit; the body has no suspension point.
 */
package com.melsatra.insta360micsdk.internal;

import Jb.G_2;

public final class ScopedSuspendLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {

    public Object value;

    public final G_2 scope;

    public ScopedSuspendLambda(G_2 holder, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.scope = holder;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object input, kotlin.coroutines.Continuation continuation) {
        ScopedSuspendLambda o = new ScopedSuspendLambda(this.scope, continuation);
        Object resultValue = ((gb.i_2) input).b;
        o.value = resultValue;
        return o;
    }

    @Override
    public final Object invoke(Object input, Object continuationArg) {
        Object resultValue = ((gb.i_2) input).b;
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) continuationArg;
        // A new instance is built rather than reusing this one, so separate calls never share the
        // stored value.
        ScopedSuspendLambda o = new ScopedSuspendLambda(this.scope, continuation);
        o.value = resultValue;
        return o.invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object storedValue = this.value;
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown before the pair is built.
        kotlin.ResultKt.throwOnFailure(result);
        G_2 s = this.scope;
        gb.i_2 value = new gb.i_2(storedValue);
        return new kotlin.Pair(s, value);
    }
}
