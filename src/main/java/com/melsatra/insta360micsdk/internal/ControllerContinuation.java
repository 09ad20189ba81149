/*
 * Carries resume state for BleConnectionManager.ensureBluetoothEnabled: three saved slots, the
 * last result and a label. On resumption it records the result, sets the sign bit of label and
 * calls ensureBluetoothEnabled again with itself as the continuation.
 */
package com.melsatra.insta360micsdk.internal;

public final class ControllerContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object L$0;
    public BluetoothEnableState L$1;
    public Object L$2;
    public Object result;
    public int label;
    public final BleConnectionManager controller;

    public ControllerContinuation(BleConnectionManager controller, kotlin.coroutines.Continuation $completion) {
        super($completion);
        this.controller = controller;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return this.controller.ensureBluetoothEnabled(this);
    }
}
