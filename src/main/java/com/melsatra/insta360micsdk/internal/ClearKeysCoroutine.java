package com.melsatra.insta360micsdk.internal;

import java.util.Iterator;
import java.util.List;

/**
 * Removes each key from both the device cache and the GATT callback map, so the two stay in step.
 */
public final class ClearKeysCoroutine extends mb.h_2 implements vb.p {
    public final List keys;
    public final BleConnectionManager controller;

    public ClearKeysCoroutine(List keys, BleConnectionManager controller, kb.c_2 continuation) {
        super(2, continuation);
        this.keys = keys;
        this.controller = controller;
    }

    @Override
    public final kb.c_2 create(Object value, kb.c_2 continuation) {
        return new ClearKeysCoroutine(this.keys, this.controller, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object object2) {
        return ((ClearKeysCoroutine) create((Jb.z_2) obj, (kb.c_2) object2)).invokeSuspend(gb.w_2.a);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        lb.a_2 coroutineSingletons = lb.a_2.COROUTINE_SUSPENDED;
        kc.d_2.C($result);
        Iterable iterable = this.keys;
        BleConnectionManager bleConnectionManager = this.controller;
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            // Keys absent from either map are simply ignored by remove.
            bleConnectionManager.deviceCache.remove(str);
            bleConnectionManager.gattCallbacks.remove(str);
        }
        return gb.w_2.a;
    }
}
