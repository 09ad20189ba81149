package com.melsatra.insta360micsdk.internal;

import Jb.s0_2;

/**
 * Suspend lambda that pushes a single Unit into the enclosing callbackFlow's channel.
 */
public final class SendUnitFunction extends mb.h_2 implements vb.p {
    public final Jb.n_2 $this$callbackFlow;

    public SendUnitFunction(Jb.n_2 producerScope, kb.c_2 continuation) {
        super(2, continuation);
        this.$this$callbackFlow = producerScope;
    }

    @Override
    public final kb.c_2 create(Object value, kb.c_2 continuation) {
        return new SendUnitFunction(this.$this$callbackFlow, continuation);
    }

    @Override
    public final Object invoke(Object collector, Object continuation) {
        return new SendUnitFunction(this.$this$callbackFlow, (kb.c_2) continuation).invokeSuspend(gb.w_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kc.d_2.C(result);
        // The producer scope is cast to reach the channel it wraps.
        s0_2 channel = (Jb.o_2) this.$this$callbackFlow;
        gb.w_2 unit = gb.w_2.a;
        // Sends Unit without suspending, so the signal fires at once; whether it gets through
        // depends on the channel.
        channel.O(unit);
        return unit;
    }
}
