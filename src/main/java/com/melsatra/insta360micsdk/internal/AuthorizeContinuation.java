/*
 * Keeps the saved locals, the last result and the state label of a suspended
 * DeviceBindManager.authorize call between resumptions.
 */
package com.melsatra.insta360micsdk.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AuthorizeContinuation extends ContinuationImpl {
    public Object first;
    public Object second;
    public Object third;
    public Object result;
    public int label;
    public final DeviceBindManager manager;

    public AuthorizeContinuation(DeviceBindManager manager, Continuation completion) {
        super(completion);
        this.manager = manager;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Setting the sign bit of label marks this as a resume, so authorize continues from this
        // object's fields rather than from the null arguments.
        this.label |= Integer.MIN_VALUE;
        return manager.authorize(null, null, null, this);
    }
}
