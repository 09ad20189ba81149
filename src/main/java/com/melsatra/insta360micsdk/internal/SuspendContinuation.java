/*
 * Continuation object for the suspending ExternalTransport.close. When resumed, it stores the
 * result, sets the sign bit of label and calls close again with itself, so that method can
 * continue from its saved state.
 */
package com.melsatra.insta360micsdk.internal;

import coroutine.ContinuationHandle;
import suspension.SuspendBlock;

/**
 * [ExternalTransport.close] 的挂起续体。
 */
public final class SuspendContinuation extends SuspendBlock {
    public Object result;
    public int label;
    public final ExternalTransport owner;

    public SuspendContinuation(ExternalTransport owner, ContinuationHandle completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= 0x80000000;
        return owner.close(this);
    }
}
