/*
 * Holds the suspended state of WaiterRegistry.register. An index, a pending key and value, and the
 * label survive suspension, and invokeSuspend resumes by re-entering register with placeholder
 * arguments and this object.
 */
package com.melsatra.insta360micsdk.internal;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class IndexedContinuation extends ContinuationImpl {
    public int index;
    public Object pendingKey;
    public Object pendingValue;
    public Object result;
    public int label;
    public final WaiterRegistry this$0;

    public IndexedContinuation(WaiterRegistry registry, Continuation completion) {
        super(completion);
        this.this$0 = registry;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return this.this$0.register(0, null, this);
    }
}
