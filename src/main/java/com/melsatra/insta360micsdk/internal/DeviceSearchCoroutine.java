/*
 * Continuation that lets AccessoryManager.prepareOta suspend and resume: it keeps three saved
 * locals and the resume label, and invokeSuspend re-enters prepareOta on the same owner with this
 * continuation.
 */
package com.melsatra.insta360micsdk.internal;

public final class DeviceSearchCoroutine extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public Object result;
    public int label;
    public final AccessoryManager owner;

    public DeviceSearchCoroutine(AccessoryManager owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.prepareOta((OtaRequestInfo) null, (kotlin.coroutines.Continuation) this);
    }
}
