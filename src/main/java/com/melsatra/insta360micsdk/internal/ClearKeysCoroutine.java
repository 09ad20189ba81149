/*
 * Removes every key in the captured list from the controller's deviceCache and gattCallbacks maps,
 * as a two-argument suspend lambda run in a coroutine scope. create copies the captured list and
 * controller into a fresh instance. invoke builds that instance and runs its body with Unit, and
 * the body finishes without suspending.
 */
package com.melsatra.insta360micsdk.internal;

import java.util.Iterator;
import java.util.List;

public final class ClearKeysCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    public final List keys;
    public final BleConnectionManager controller;

    public ClearKeysCoroutine(List keys, BleConnectionManager controller, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.keys = keys;
        this.controller = controller;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new ClearKeysCoroutine(this.keys, this.controller, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object object2) {
        return ((ClearKeysCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) object2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed incoming result is rethrown here, before any key is removed.
        kotlin.ResultKt.throwOnFailure($result);
        Iterable iterable = this.keys;
        BleConnectionManager bleConnectionManager = this.controller;
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            // Each key is dropped from both maps in the same pass, and an empty list changes
            // nothing.
            bleConnectionManager.deviceCache.remove(str);
            bleConnectionManager.gattCallbacks.remove(str);
        }
        return kotlin.Unit.INSTANCE;
    }
}
