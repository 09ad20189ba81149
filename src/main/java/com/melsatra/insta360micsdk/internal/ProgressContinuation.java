/*
 * Holds the state of OtaController.runOtaPhase while it is suspended, including index, total,
 * step, the callback and pending values, so the phase can continue. label records where it
 * continues from.
 */
package com.melsatra.insta360micsdk.internal;

public final class ProgressContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object data;
    public Object deferred;
    public int index;
    public OperationCallback lib;
    public Object pending;
    public Object result;
    public final OtaController this$0;
    public int total;
    public int step;
    public int label;

    public ProgressContinuation(OtaController otaController, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = otaController;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks this object as a resumption of runOtaPhase rather
        // than a fresh call.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.runOtaPhase(null, null, 0, 0, null, this);
    }
}
