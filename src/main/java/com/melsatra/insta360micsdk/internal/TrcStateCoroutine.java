/*
 * Minimal continuation for TrcModule.send with no saved locals, only the label and the resumed
 * result; invokeSuspend resumes send on the owning module.
 */
package com.melsatra.insta360micsdk.internal;

public final class TrcStateCoroutine extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final TrcModule owner;

    public TrcStateCoroutine(TrcModule owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.send(this);
    }
}
