/*
 * Saves the suspended state of MappingFlow.collect: objects in L$0 to L$2, the resume point in
 * label, and the value delivered on resume in result.
 */
package com.melsatra.insta360micsdk.internal;

public final class CollectContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public final MappingFlow collector;

    public CollectContinuation(MappingFlow mappingFlow, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.collector = mappingFlow;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        // Re-enters collect with this object so it continues from label.
        return this.collector.collect(null, this);
    }
}
