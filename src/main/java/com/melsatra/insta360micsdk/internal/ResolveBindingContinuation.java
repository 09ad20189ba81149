/*
 * Keeps the saved locals, the last result and the label of a suspended
 * DeviceBindManager.resolveBinding call across resumptions.
 */
package com.melsatra.insta360micsdk.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResolveBindingContinuation extends ContinuationImpl {
    public Object result;
    public Object first;
    public Object second;
    public int label;
    public final DeviceBindManager manager;

    public ResolveBindingContinuation(DeviceBindManager manager, Continuation completion) {
        super(completion);
        this.manager = manager;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The sign bit in label flags a resume, so resolveBinding continues from this object's
        // state, not from the null string passed here.
        this.label |= Integer.MIN_VALUE;
        return manager.resolveBinding((String)null, (Continuation)this);
    }
}
