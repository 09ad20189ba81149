package com.melsatra.insta360micsdk.internal;

/**
 * Suspend predicate that drops ProtocolErrorMarker values from a flow, behaving the same as
 * NotErrorFilter.
 */
public final class NotErrorFilterAlt extends mb.h_2 implements vb.p {
    public Object L$0;

    public NotErrorFilterAlt(kb.c_2 continuation) {
        super(2, continuation);
    }

    @Override
    public final kb.c_2 create(Object value, kb.c_2 continuation) {
        NotErrorFilterAlt notErrorFilterAlt = new NotErrorFilterAlt(continuation);
        notErrorFilterAlt.L$0 = value;
        return notErrorFilterAlt;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        NotErrorFilterAlt notErrorFilterAlt = new NotErrorFilterAlt((kb.c_2) continuation);
        notErrorFilterAlt.L$0 = value;
        return notErrorFilterAlt.invokeSuspend(gb.w_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kc.d_2.C(result);
        // True keeps the value; only ProtocolErrorMarker instances are removed.
        return !(this.L$0 instanceof ProtocolErrorMarker);
    }
}
