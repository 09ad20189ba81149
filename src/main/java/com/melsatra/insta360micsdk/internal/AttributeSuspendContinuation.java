/*
 * Holds the suspended state of ProtocolClient.routeFrame between resumptions: invokeSuspend stores
 * the resumed result, sets the sign bit of label, and calls routeFrame again with the owner, a
 * null frame and this object, returning whatever that call returns.
 */
package com.melsatra.insta360micsdk.internal;

public final class AttributeSuspendContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public int label;
    public Object savedB;
    public Object result;
    public Object savedA;
    public final ProtocolClient owner;

    public AttributeSuspendContinuation(ProtocolClient protocolClient, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = protocolClient;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return ProtocolClient.routeFrame(this.owner, null, this);
    }
}
