/*
 * Routes a callback through two ProtocolClient references. startIndex is compared with the size of
 * client.pending, and only when it is at or past that size is the callback cast to SimpleRequest
 * and passed, with the continuation, to delegate.awaitResponse, whose result is returned
 * unchanged.
 */
package com.melsatra.insta360micsdk.internal;

public final class IndexedCollectionDelegate implements TransportListener {

    public final ProtocolClient client;
    public final ProtocolClient delegate;
    public final int startIndex;

    public IndexedCollectionDelegate(ProtocolClient protocolClient, int i, ProtocolClient protocolClient2) {
        this.delegate = protocolClient;
        this.startIndex = i;
        this.client = protocolClient2;
    }

    public final Object dispatchFromIndex(Callback2 callback2, kotlin.coroutines.Continuation continuation) {
        if (this.startIndex < this.client.pending.size()) {
            this.client.pending.get(this.startIndex).getClass();
            throw new ClassCastException();
        }
        return this.delegate.awaitResponse((SimpleRequest) callback2, continuation);
    }
}
