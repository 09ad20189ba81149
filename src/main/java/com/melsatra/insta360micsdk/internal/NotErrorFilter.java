package com.melsatra.insta360micsdk.internal;

/**
 * Two-argument suspend predicate that drops values of type ProtocolErrorMarker from a flow.
 */
public final class NotErrorFilter extends mb.h_2 implements vb.p {
    public Object L$0;

    public NotErrorFilter(kb.c_2 continuation) {
        super(2, continuation);
    }

    @Override
    public final kb.c_2 create(Object value, kb.c_2 continuation) {
        NotErrorFilter notErrorFilter = new NotErrorFilter(continuation);
        notErrorFilter.L$0 = value;
        return notErrorFilter;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        NotErrorFilter notErrorFilter = new NotErrorFilter((kb.c_2) continuation);
        notErrorFilter.L$0 = value;
        return notErrorFilter.invokeSuspend(gb.w_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kc.d_2.C(result);
        // True keeps the value; only ProtocolErrorMarker instances are rejected.
        return !(this.L$0 instanceof ProtocolErrorMarker);
    }
}
