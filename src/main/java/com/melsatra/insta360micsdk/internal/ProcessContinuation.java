/*
 * Carries resume state for BleConnectionManager.awaitDisconnect: three object slots, a Throwable,
 * an int, the last result and a label. On resumption it records the result, sets the sign bit of
 * label and calls awaitDisconnect again with itself.
 */
package com.melsatra.insta360micsdk.internal;

public final class ProcessContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public Throwable L$3;
    public int I$0;
    public Object result;
    public int label;
    public final BleConnectionManager controller;

    public ProcessContinuation(BleConnectionManager controller, kotlin.coroutines.Continuation $completion) {
        super($completion);
        this.controller = controller;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return this.controller.awaitDisconnect(this);
    }
}
