/*
 * Thin holder around a TrcAgentFacade whose send passes the command code, payload bytes and result
 * callback through unchanged.
 */
package com.melsatra.insta360micsdk.internal;

public final class TrcAgentWrapper {
    public final TrcAgentFacade facade;

    public TrcAgentWrapper(TrcAgentFacade facade) {
        this.facade = facade;
    }

    public final void send(int command, byte[] data, kotlin.jvm.functions.Function2 callback) {
        this.facade.send(command, data, callback);
    }
}
