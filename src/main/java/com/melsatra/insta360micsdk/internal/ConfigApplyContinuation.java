/*
 * Keeps the suspended state of RecordingControlUseCase.getTxRecordMode between suspension points,
 * with L$0 holding a DeviceAttributes and L$1 one further saved value.
 */
package com.melsatra.insta360micsdk.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ConfigApplyContinuation extends ContinuationImpl {

    public Object result;

    public int label;

    public DeviceAttributes L$0;

    public Object L$1;

    public final RecordingControlUseCase this$0;

    public ConfigApplyContinuation(RecordingControlUseCase $receiver, Continuation continuation) {
        super(continuation);
        this.this$0 = $receiver;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Under the Kotlin coroutine convention, the sign bit in label flags a resume of
        // getTxRecordMode.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getTxRecordMode(this);
    }
}
