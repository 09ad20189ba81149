/*
 * Holds the paused frame of GeneralInfoRequest.setDeviceAttribute: four saved locals, the label
 * and the resumed result. invokeSuspend stores the result, sets the sign bit of label, and calls
 * setDeviceAttribute again with null arguments and this continuation.
 */
package com.melsatra.insta360micsdk.internal;

public final class TrcPairCoroutine extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public Object L$3;
    public Object result;
    public int label;

    public TrcPairCoroutine(kotlin.coroutines.Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return GeneralInfoRequest.setDeviceAttribute((AccessoryManager) null, (CommonDeviceAttributeSetRequestInfo) null, (kotlin.coroutines.Continuation) this);
    }
}
