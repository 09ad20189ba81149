/*
 * Suspend function of two arguments that, on each run, calls O with Unit on the captured object
 * and returns Unit; create and invoke each build a fresh instance sharing that object and dropping
 * the incoming value.
 */
package com.melsatra.insta360micsdk.internal;

import Jb.s0_2;

public final class SendUnitFunctionAlt extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    public final Jb.n_2 $this$callbackFlow;

    public SendUnitFunctionAlt(Jb.n_2 producerScope, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$this$callbackFlow = producerScope;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new SendUnitFunctionAlt(this.$this$callbackFlow, continuation);
    }

    @Override
    public final Object invoke(Object collector, Object continuation) {
        return new SendUnitFunctionAlt(this.$this$callbackFlow, (kotlin.coroutines.Continuation) continuation).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed result is rethrown before O is called.
        kotlin.ResultKt.throwOnFailure(result);
        // The cast throws ClassCastException if the captured object is not a Jb.o_2.
        s0_2 channel = (Jb.o_2) this.$this$callbackFlow;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        channel.O(unit);
        return unit;
    }
}
