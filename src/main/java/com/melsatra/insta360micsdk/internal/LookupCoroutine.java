package com.melsatra.insta360micsdk.internal;

/**
 * Reads one entry from the device cache; returns null when the key is absent.
 */
public final class LookupCoroutine extends mb.h_2 implements vb.p {
    public final BleConnectionManager controller;
    public final String key;

    public LookupCoroutine(BleConnectionManager controller, String key, kb.c_2 continuation) {
        super(2, continuation);
        this.controller = controller;
        this.key = key;
    }

    @Override
    public final kb.c_2 create(Object value, kb.c_2 continuation) {
        return new LookupCoroutine(this.controller, this.key, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object object2) {
        return ((LookupCoroutine) create((Jb.z_2) obj, (kb.c_2) object2)).invokeSuspend(gb.w_2.a);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        lb.a_2 coroutineSingletons = lb.a_2.COROUTINE_SUSPENDED;
        kc.d_2.C($result);
        return this.controller.deviceCache.get(this.key);
    }
}
