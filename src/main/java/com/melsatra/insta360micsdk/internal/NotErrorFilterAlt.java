/*
 * Suspend predicate of two arguments, identical in behavior to NotErrorFilter: true unless the
 * value is a ProtocolErrorMarker, with a fresh instance per create or invoke holding the value in
 * L$0.
 */
package com.melsatra.insta360micsdk.internal;

public final class NotErrorFilterAlt extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    public Object L$0;

    public NotErrorFilterAlt(kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        NotErrorFilterAlt notErrorFilterAlt = new NotErrorFilterAlt(continuation);
        notErrorFilterAlt.L$0 = value;
        return notErrorFilterAlt;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        NotErrorFilterAlt notErrorFilterAlt = new NotErrorFilterAlt((kotlin.coroutines.Continuation) continuation);
        notErrorFilterAlt.L$0 = value;
        // The body has no suspension point, so the answer comes back at once.
        return notErrorFilterAlt.invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        // Null passes, since null is never an instance.
        return !(this.L$0 instanceof ProtocolErrorMarker);
    }
}
