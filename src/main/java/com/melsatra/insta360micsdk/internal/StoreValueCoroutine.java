package com.melsatra.insta360micsdk.internal;

/**
 * Stores the value under the key in the GATT callback map, replacing any earlier value.
 */
public final class StoreValueCoroutine extends mb.h_2 implements vb.p {
    public final BleConnectionManager controller;
    public final String key;
    public final String value;

    public StoreValueCoroutine(BleConnectionManager controller, String key, String value, kb.c_2 continuation) {
        super(2, continuation);
        this.controller = controller;
        this.key = key;
        this.value = value;
    }

    @Override
    public final kb.c_2 create(Object value, kb.c_2 continuation) {
        return new StoreValueCoroutine(this.controller, this.key, this.value, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object object2) {
        return ((StoreValueCoroutine) create((Jb.z_2) obj, (kb.c_2) object2)).invokeSuspend(gb.w_2.a);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        lb.a_2 coroutineSingletons = lb.a_2.COROUTINE_SUSPENDED;
        kc.d_2.C($result);
        this.controller.gattCallbacks.put(this.key, this.value);
        return gb.w_2.a;
    }
}
