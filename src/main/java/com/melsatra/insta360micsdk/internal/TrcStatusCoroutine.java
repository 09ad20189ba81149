/*
 * Resume state for GeneralInfoRequest.getCommonDeviceAttributeInfo with four local slots.
 * invokeSuspend records the result and sets the sign bit of label, the Kotlin coroutine marker for
 * a resume, before calling the function again with this object.
 */
package com.melsatra.insta360micsdk.internal;

public final class TrcStatusCoroutine extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public Object L$3;
    public Object result;
    public int label;

    public TrcStatusCoroutine(kotlin.coroutines.Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return GeneralInfoRequest.getCommonDeviceAttributeInfo((AccessoryManager) null, (CommonDeviceAttributeRequest) null, (kotlin.coroutines.Continuation) this);
    }
}
