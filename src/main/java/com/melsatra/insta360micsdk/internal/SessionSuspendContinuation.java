/*
 * Keeps the suspended state of ProtocolClient.awaitResponse: a Callback2 session, an int slot and
 * several object slots. On resumption invokeSuspend saves the result, sets the top bit of label
 * and calls awaitResponse with a null request and this object, returning its value.
 */
package com.melsatra.insta360micsdk.internal;

public final class SessionSuspendContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public int label;
    public Object savedD;
    public Object savedC;
    public Object savedF;
    public Object result;
    public Object savedB;
    public Object savedE;
    public Callback2 session;
    public Object savedG;
    public int savedH;
    public final ProtocolClient owner;

    public SessionSuspendContinuation(ProtocolClient protocolClient, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = protocolClient;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.awaitResponse(null, this);
    }
}
