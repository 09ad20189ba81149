/*
 * Holds the suspended state of DeviceRegistry.getAllDevices. Only a pending value and the label
 * are saved, and invokeSuspend resumes by calling getAllDevices again with this object as its
 * continuation.
 */
package com.melsatra.insta360micsdk.internal;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class FetchContinuation extends ContinuationImpl {
    public Object pendingValue;
    public Object result;
    public int label;
    public final DeviceRegistry this$0;

    public FetchContinuation(DeviceRegistry registry, Continuation completion) {
        super(completion);
        this.this$0 = registry;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return this.this$0.getAllDevices(this);
    }
}
