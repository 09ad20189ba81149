/*
 * Reads the value stored under one key in the controller's deviceCache, as a two-argument suspend
 * lambda. create copies controller and key into a fresh instance. invoke builds it and runs the
 * body with Unit, which returns the cache entry directly without suspending.
 */
package com.melsatra.insta360micsdk.internal;

public final class LookupCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    public final BleConnectionManager controller;
    public final String key;

    public LookupCoroutine(BleConnectionManager controller, String key, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.controller = controller;
        this.key = key;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new LookupCoroutine(this.controller, this.key, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object object2) {
        return ((LookupCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) object2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed incoming result is rethrown before the cache is read.
        kotlin.ResultKt.throwOnFailure($result);
        return this.controller.deviceCache.get(this.key);
    }
}
