/*
 * Two-argument suspend predicate that returns true for any value that is not a
 * ProtocolErrorMarker; create and invoke each build a fresh instance holding the value in L$0.
 */
package com.melsatra.insta360micsdk.internal;

public final class NotErrorFilter extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    public Object L$0;

    public NotErrorFilter(kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        NotErrorFilter notErrorFilter = new NotErrorFilter(continuation);
        notErrorFilter.L$0 = value;
        return notErrorFilter;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        NotErrorFilter notErrorFilter = new NotErrorFilter((kotlin.coroutines.Continuation) continuation);
        notErrorFilter.L$0 = value;
        // Never suspends, so invoke returns the Boolean result directly.
        return notErrorFilter.invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        // A null value fails instanceof, so it yields true.
        return !(this.L$0 instanceof ProtocolErrorMarker);
    }
}
