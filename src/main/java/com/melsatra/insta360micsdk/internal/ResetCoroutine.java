/*
 * Resets the controller as a two-argument suspend lambda. create copies the controller into a
 * fresh instance, and invoke runs the body with Unit, which completes without suspending.
 */
package com.melsatra.insta360micsdk.internal;

public final class ResetCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    public final BleConnectionManager controller;

    public ResetCoroutine(BleConnectionManager controller, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.controller = controller;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new ResetCoroutine(this.controller, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object object2) {
        return ((ResetCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) object2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure($result);
        // Device state is cleared first. Scanning is then enabled with a null argument, and a
        // Bluetooth permission request is made with false, always in this order.
        this.controller.clearDeviceState();
        this.controller.setScanEnabled(true, null);
        this.controller.requestBluetoothPermission(false);
        return kotlin.Unit.INSTANCE;
    }
}
