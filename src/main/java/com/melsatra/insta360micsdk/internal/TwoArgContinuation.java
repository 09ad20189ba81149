/*
 * Holds the suspended state of DeviceRegistry.updateDevice: the device id, a pending key and
 * value, and the label. invokeSuspend stores the resumed value, sets the label's sign bit and
 * re-enters updateDevice with two null arguments and this object.
 */
package com.melsatra.insta360micsdk.internal;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class TwoArgContinuation extends ContinuationImpl {
    public String deviceId;
    public Object pendingKey;
    public Object pendingValue;
    public Object result;
    public int label;
    public final DeviceRegistry this$0;

    public TwoArgContinuation(DeviceRegistry registry, Continuation completion) {
        super(completion);
        this.this$0 = registry;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return this.this$0.updateDevice(null, null, this);
    }
}
