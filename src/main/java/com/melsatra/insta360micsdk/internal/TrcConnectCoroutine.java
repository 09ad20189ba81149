/*
 * Continuation record for GeneralInfoRequest.getBindDeviceInfo, saving two locals, the label and
 * the last resumed result; each resume re-enters that function with this record as its
 * continuation.
 */
package com.melsatra.insta360micsdk.internal;

public final class TrcConnectCoroutine extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Object result;
    public int label;

    public TrcConnectCoroutine(kotlin.coroutines.Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return GeneralInfoRequest.getBindDeviceInfo(null, this);
    }
}
