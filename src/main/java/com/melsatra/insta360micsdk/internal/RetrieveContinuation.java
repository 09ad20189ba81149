/*
 * Carries resume state for BleConnectionManager.connectDevice: a saved string, the last result and
 * a label. On resumption it records the result, sets the sign bit of label and calls connectDevice
 * with null and itself.
 */
package com.melsatra.insta360micsdk.internal;

public final class RetrieveContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public String L$0;
    public Object result;
    public int label;
    public final BleConnectionManager controller;

    public RetrieveContinuation(BleConnectionManager controller, kotlin.coroutines.Continuation $completion) {
        super($completion);
        this.controller = controller;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return this.controller.connectDevice(null, this);
    }
}
