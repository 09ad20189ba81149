/*
 * Holds the suspended state of DeviceRegistry.getDevice, including the device id string.
 * invokeSuspend records the resumed value and calls getDevice with a null id and this object,
 * since the id is kept in deviceId.
 */
package com.melsatra.insta360micsdk.internal;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class TextContinuation extends ContinuationImpl {
    public String deviceId;
    public Object pendingValue;
    public Object result;
    public int label;
    public final DeviceRegistry this$0;

    public TextContinuation(DeviceRegistry registry, Continuation completion) {
        super(completion);
        this.this$0 = registry;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return this.this$0.getDevice(null, this);
    }
}
