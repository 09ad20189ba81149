/*
 * Keeps five saved objects, the last result and the label of a suspended
 * DeviceBindManager.unbindDevice call between resumptions.
 */
package com.melsatra.insta360micsdk.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UnbindContinuation extends ContinuationImpl {
    public Object result;
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;
    public Object fifth;
    public int label;
    public final DeviceBindManager manager;

    public UnbindContinuation(DeviceBindManager manager, Continuation completion) {
        super(completion);
        this.manager = manager;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Setting the sign bit of label marks a resume, so unbindDevice restores its state from
        // these fields rather than from the four null arguments.
        this.label |= Integer.MIN_VALUE;
        return manager.unbindDevice(null, null, null, null, this);
    }
}
