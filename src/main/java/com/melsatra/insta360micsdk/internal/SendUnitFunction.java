/*
 * Every create or invoke builds a fresh instance that shares the one captured CompletableDeferred
 * and drops the incoming value, so all runs act on the same deferred and return Unit.
 */
package com.melsatra.insta360micsdk.internal;

/**
 * Suspend lambda that completes the captured deferred with Unit.
 */
public final class SendUnitFunction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final kotlinx.coroutines.CompletableDeferred $this$callbackFlow;

    public SendUnitFunction(kotlinx.coroutines.CompletableDeferred producerScope, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$this$callbackFlow = producerScope;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        // The value argument is not kept; only the deferred carries over.
        return new SendUnitFunction(this.$this$callbackFlow, continuation);
    }

    @Override
    public final Object invoke(Object collector, Object continuation) {
        return new SendUnitFunction(this.$this$callbackFlow, (kotlin.coroutines.Continuation) continuation).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed result is rethrown before the deferred is touched.
        kotlin.ResultKt.throwOnFailure(result);
        kotlinx.coroutines.CompletableDeferred channel = this.$this$callbackFlow;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // Completes without suspending, so the signal fires at once; a deferred already complete
        // keeps its value.
        channel.complete(unit);
        // Returning Unit, not a suspension marker, gives callers the result at once.
        return unit;
    }
}
