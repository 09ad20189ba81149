package com.melsatra.insta360micsdk.internal;

import Jb.G_2;

/**
 * Two-argument suspend lambda that pairs the captured scope with the incoming value.
 */
public final class ScopedSuspendLambda extends mb.h_2 implements vb.p {

    public Object value;

    public final G_2 scope;

    public ScopedSuspendLambda(G_2 holder, kb.c_2 continuation) {
        super(2, continuation);
        this.scope = holder;
    }

    @Override
    public final kb.c_2 create(Object input, kb.c_2 continuation) {
        ScopedSuspendLambda o = new ScopedSuspendLambda(this.scope, continuation);
        // The input's field b is the value carried into the new instance.
        Object resultValue = ((gb.i_2) input).b;
        o.value = resultValue;
        return o;
    }

    @Override
    public final Object invoke(Object input, Object continuationArg) {
        Object resultValue = ((gb.i_2) input).b;
        kb.c_2 continuation = (kb.c_2) continuationArg;
        ScopedSuspendLambda o = new ScopedSuspendLambda(this.scope, continuation);
        o.value = resultValue;
        // Runs the body at once with a fresh instance; it never suspends, so the result is
        // returned directly.
        return o.invokeSuspend(gb.w_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object storedValue = this.value;
        lb.a_2 coroutineSingletons = lb.a_2.COROUTINE_SUSPENDED;
        kc.d_2.C(result);
        G_2 s = this.scope;
        gb.i_2 value = new gb.i_2(storedValue);
        return new gb.g_2(s, value);
    }
}
