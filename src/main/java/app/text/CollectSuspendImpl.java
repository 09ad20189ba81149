/*
 * Continuation object for TextDecodingCollector.emit. On resume it stores the value in result,
 * sets the sign bit of label, and calls emit again with null and itself.
 */
package app.text;

import flow.FlowCollector;

import coroutines.Continuation;

import suspend.BaseContinuationImpl;

public final class CollectSuspendImpl extends BaseContinuationImpl {
    public Object result;
    public int label;
    public FlowCollector collector;
    public final TextDecodingCollector parent;

    public CollectSuspendImpl(TextDecodingCollector textDecodingCollector, Continuation continuation) {
        super(continuation);
        this.parent = textDecodingCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.parent.emit(null, this);
    }
}
