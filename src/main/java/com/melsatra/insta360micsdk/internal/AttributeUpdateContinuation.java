/*
 * Holds the suspended state of AccessoryManager.uploadFileFromPath so that call can resume: the
 * resume label, the last result, and six slots for values kept across suspension points.
 */
package com.melsatra.insta360micsdk.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AttributeUpdateContinuation extends ContinuationImpl {

    public Object result;

    public int label;

    public Object L$0;

    public Object L$1;

    public Object L$2;

    public Object L$3;

    public Object L$4;

    public Object L$5;

    public final AccessoryManager this$0;

    public AttributeUpdateContinuation(AccessoryManager $receiver, Continuation continuation) {
        super(continuation);
        this.this$0 = $receiver;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Under the Kotlin coroutine convention, the set sign bit marks this call of
        // uploadFileFromPath as a resume of the saved state rather than a new upload.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.uploadFileFromPath((String) null, (MessageType) null, (Integer) null, (kotlin.jvm.functions.Function1) null, (kotlin.jvm.functions.Function1) null, this);
    }
}
