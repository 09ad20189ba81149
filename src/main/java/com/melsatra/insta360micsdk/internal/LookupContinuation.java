/*
 * Carries resume state for BleConnectionManager.connect: a saved string, an object, a
 * DeviceSession, the last result and a label. On resumption it records the result, sets the sign
 * bit of label and calls connect again with a null string and itself as the continuation.
 */
package com.melsatra.insta360micsdk.internal;

public final class LookupContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public String L$0;
    public Object L$1;
    public DeviceSession L$2;
    public Object result;
    public int label;
    public final BleConnectionManager controller;

    public LookupContinuation(BleConnectionManager controller, kotlin.coroutines.Continuation $completion) {
        super($completion);
        this.controller = controller;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return this.controller.connect((String) null, (kotlin.coroutines.Continuation) this);
    }
}
