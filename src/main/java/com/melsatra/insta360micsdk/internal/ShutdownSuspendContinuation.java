/*
 * Suspension state for ProtocolClient.shutdown with one saved slot; resuming stores the result,
 * sets the top bit of label and re-enters shutdown with a null argument and this object.
 */
package com.melsatra.insta360micsdk.internal;

public final class ShutdownSuspendContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public int label;
    public Object result;
    public Object savedA;
    public final ProtocolClient owner;

    public ShutdownSuspendContinuation(ProtocolClient protocolClient, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = protocolClient;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.shutdown(null, this);
    }
}
