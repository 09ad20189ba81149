/*
 * Keeps five saved objects, the last result and the label of a suspended
 * DeviceBindManager.unbindKeepFiles call between resumptions.
 */
package com.melsatra.insta360micsdk.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UnbindNotDelFileContinuation extends ContinuationImpl {
    public Object result;
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;
    public Object fifth;
    public int label;
    public final DeviceBindManager manager;

    public UnbindNotDelFileContinuation(DeviceBindManager manager, Continuation completion) {
        super(completion);
        this.manager = manager;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The sign bit in label tells unbindKeepFiles that it is resuming, so it reads this
        // object's fields instead of the four null arguments passed here.
        this.label |= Integer.MIN_VALUE;
        return manager.unbindKeepFiles(null, null, null, null, this);
    }
}
