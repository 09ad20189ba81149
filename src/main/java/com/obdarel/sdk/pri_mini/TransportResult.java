package com.obdarel.sdk.pri_mini;

/**
 * A transport reply: code 0 with the body, else the failing HTTP status.
 */
public final class TransportResult {
    public final int code;
    public final byte[] body;

    public TransportResult(int code, byte[] body) {
        this.code = code;
        this.body = body;
    }
}
