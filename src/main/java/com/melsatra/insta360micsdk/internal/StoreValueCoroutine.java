/*
 * Records one key-value pair in the controller's gattCallbacks map, as a two-argument suspend
 * lambda. create copies controller, key and value into a fresh instance. invoke builds it and runs
 * the body with Unit, which finishes without suspending.
 */
package com.melsatra.insta360micsdk.internal;

public final class StoreValueCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    public final BleConnectionManager controller;
    public final String key;
    public final String value;

    public StoreValueCoroutine(BleConnectionManager controller, String key, String value, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.controller = controller;
        this.key = key;
        this.value = value;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new StoreValueCoroutine(this.controller, this.key, this.value, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object object2) {
        return ((StoreValueCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) object2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed incoming result is rethrown before anything is written.
        kotlin.ResultKt.throwOnFailure($result);
        // This map is shared with ClearKeysCoroutine, which removes entries by the same string
        // keys.
        this.controller.gattCallbacks.put(this.key, this.value);
        return kotlin.Unit.INSTANCE;
    }
}
