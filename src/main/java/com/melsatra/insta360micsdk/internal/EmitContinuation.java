/*
 * Saves the suspended state of MappingFlowCollector.emit across resumptions: up to four objects in
 * L$0 to L$3, the resume point in label, and the resumed value in result.
 */
package com.melsatra.insta360micsdk.internal;

public final class EmitContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public Object L$3;
    public final MappingFlowCollector $this;

    public EmitContinuation(MappingFlowCollector mappingFlowCollector, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.$this = mappingFlowCollector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        // Hands itself back to emit so execution continues at the recorded label.
        return this.$this.emit(null, this);
    }
}
