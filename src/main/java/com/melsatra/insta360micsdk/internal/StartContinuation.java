/*
 * Stores the state of a suspended DeviceBindManager.syncTime call: a BindSession in L$0, three
 * ints in I$0 to I$2, the resume point in label and the resumed value in result.
 */
package com.melsatra.insta360micsdk.internal;

public final class StartContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public BindSession L$0;
    public int I$0;
    public int I$1;
    public int I$2;
    public Object result;
    public int label;
    public final DeviceBindManager this$0;

    public StartContinuation(DeviceBindManager deviceBindManager, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = deviceBindManager;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        // Re-enters syncTime with this object so it continues at label.
        return this.this$0.syncTime((BindSession) null, (kotlin.coroutines.Continuation) this);
    }
}
