/*
 * Stores the suspended state of TransactionAwareClient.processChunk, including an Iterator, a
 * ProtocolClient reference and many saved object slots. Each resumption records the incoming
 * result, sets the sign bit of label and calls processChunk with a null first argument and this
 * object, returning what that call returns.
 */
package com.melsatra.insta360micsdk.internal;

import java.util.Iterator;

public final class IteratorSuspendContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public int label;
    public Object result;
    public Object savedK;
    public Object savedC;
    public ProtocolClient savedAttribute;
    public Object savedHandler;
    public Object savedD;
    public Object savedE;
    public Object savedI;
    public Object savedJ;
    public Object savedA;
    public Object savedB;
    public Iterator iterator;
    public final TransactionAwareClient owner;

    public IteratorSuspendContinuation(TransactionAwareClient transactionAwareClient, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = transactionAwareClient;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.processChunk(null, this);
    }
}
