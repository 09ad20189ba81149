/*
 * Keeps the state of a suspended DeviceBindManager.fetchDeviceInfo call across resumptions,
 * including its BindSession, the last result and the label.
 */
package com.melsatra.insta360micsdk.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchDeviceInfoContinuation extends ContinuationImpl {
    public Object result;
    public Object second;
    public BindSession session;
    public int label;
    public final DeviceBindManager manager;

    public FetchDeviceInfoContinuation(DeviceBindManager manager, Continuation completion) {
        super(completion);
        this.manager = manager;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Setting the sign bit of label tells fetchDeviceInfo to resume from these fields instead
        // of from the null arguments.
        this.label |= Integer.MIN_VALUE;
        return manager.fetchDeviceInfo(null, null, this);
    }
}
