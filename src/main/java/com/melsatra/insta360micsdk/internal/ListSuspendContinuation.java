/*
 * Holds the suspended state of ProtocolClient.sendMessage, with an index and savedCount beside
 * several object slots. Resuming stores the result, ORs Integer.MIN_VALUE into label and calls
 * sendMessage again with null and this object, returning its value.
 */
package com.melsatra.insta360micsdk.internal;

public final class ListSuspendContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public int label;
    public Object result;
    public int index;
    public int savedCount;
    public Object savedD;
    public Object savedC;
    public Object savedF;
    public Object savedE;
    public Object savedG;
    public Object savedB;
    public Object savedA;
    public final ProtocolClient owner;

    public ListSuspendContinuation(ProtocolClient protocolClient, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = protocolClient;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.sendMessage(null, this);
    }
}
