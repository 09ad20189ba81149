/*
 * Receives a BluetoothPermission, publishes it to the controller's connection state and hands it
 * to a waiting cancellable continuation.
 */
package com.melsatra.insta360micsdk.internal;

public final class ResultDispatcher implements kotlin.jvm.functions.Function1<Object, Object> {
    public final BindingSource controller;
    public final kotlinx.coroutines.CancellableContinuation continuation;

    public ResultDispatcher(BindingSource controller,
                            kotlinx.coroutines.CancellableContinuation continuation) {
        this.controller = controller;
        this.continuation = continuation;
    }

    @Override
    public final Object invoke(Object p1) {
        BluetoothPermission result = (BluetoothPermission) p1;
        // State is published before the activity check, so a result that arrives after the
        // continuation has completed or been cancelled still updates observers.
        this.controller.getConnectionState().setValue(result);
        // Resume only while the continuation is still pending
        if (this.continuation.isActive()) {
            this.continuation.resumeWith(result);
        }
        return kotlin.Unit.INSTANCE;
    }
}
