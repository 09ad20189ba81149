package com.melsatra.insta360micsdk.internal;

import java.util.concurrent.CancellationException;

/** Thrown when the transport disconnects during a transfer. */
public final class TransferLinkLostException extends CancellationException {

    public TransferLinkLostException() {
        super("transfer link lost (transport disconnected)");
    }
}
