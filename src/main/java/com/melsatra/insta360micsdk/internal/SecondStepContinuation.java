/*
 * Stores the state of a suspended DeviceBindManager.preBindDevice call: five objects in L$0 to
 * L$4, the resume point in label and the resumed value in result.
 */
package com.melsatra.insta360micsdk.internal;

public final class SecondStepContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public Object L$3;
    public Object L$4;
    public Object result;
    public int label;
    public final DeviceBindManager this$0;

    public SecondStepContinuation(DeviceBindManager deviceBindManager, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = deviceBindManager;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        // Re-enters preBindDevice with this object, which lets it continue from label instead of
        // starting a new pre-bind.
        return this.this$0.preBindDevice(null, null, null, null, this);
    }
}
