package com.melsatra.insta360micsdk.internal;

/**
 * Continuation state for shutdown.
 */
public final class ShutdownSuspendContinuation extends mb.c_2 {

    public int label;
    public Object result;
    public Object savedA;
    public final ProtocolClient owner;

    public ShutdownSuspendContinuation(ProtocolClient protocolClient, kb.c_2 continuation) {
        super(continuation);
        this.owner = protocolClient;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // The MIN_VALUE bit set above tells shutdown this is a resume.
        return this.owner.shutdown(null, this);
    }
}
