/*
 * Keeps the suspended state of RecordingControlUseCase.setRunningState2 between suspension points:
 * six object slots, two of them typed DeviceAttributes and TxDeviceRecordModeAttribute, plus the
 * boolean slot Z$0, the resume label and the last result.
 */
package com.melsatra.insta360micsdk.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ConfigApplyFlagContinuation extends ContinuationImpl {

    public Object result;

    public int label;

    public Object L$0;

    public DeviceAttributes L$1;

    public Object L$2;

    public TxDeviceRecordModeAttribute L$3;

    public Object L$4;

    public Object L$5;

    public boolean Z$0;

    public final RecordingControlUseCase this$0;

    public ConfigApplyFlagContinuation(RecordingControlUseCase $receiver, Continuation continuation) {
        super(continuation);
        this.this$0 = $receiver;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        // Re-enters setRunningState2 with this continuation after setting label's sign bit, the
        // Kotlin coroutine resume signal.
        return this.this$0.setRunningState2(null, false, this);
    }
}
