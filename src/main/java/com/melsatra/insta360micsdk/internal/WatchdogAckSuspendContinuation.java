/*
 * Suspension state for ProtocolClient.emitWatchdogAck holding seven object slots besides the
 * result. invokeSuspend saves the resumed value, ORs Integer.MIN_VALUE into label and re-enters
 * emitWatchdogAck with null and this object, returning what that call returns.
 */
package com.melsatra.insta360micsdk.internal;

public final class WatchdogAckSuspendContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public int label;
    public Object savedD;
    public Object savedC;
    public Object result;
    public Object savedB;
    public Object savedA;
    public Object savedE;
    public Object savedF;
    public Object savedG;
    public final ProtocolClient owner;

    public WatchdogAckSuspendContinuation(ProtocolClient protocolClient, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = protocolClient;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.emitWatchdogAck(null, this);
    }
}
