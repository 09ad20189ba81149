/*
 * Continuation for TRCConnectionSession.connect. It keeps one saved local, the label and the
 * resumed value, and invokeSuspend re-enters connect on the owner with this object.
 */
package com.melsatra.insta360micsdk.internal;

public final class TrcRepositoryCoroutine extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object L$0;
    public Object result;
    public int label;
    public final TRCConnectionSession owner;

    public TrcRepositoryCoroutine(TRCConnectionSession owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.connect(this);
    }
}
