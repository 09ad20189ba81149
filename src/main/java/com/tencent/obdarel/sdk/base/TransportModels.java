package com.tencent.obdarel.sdk.base;

/**
 * What a transport hands back.
 */
public final class TransportModels {
    private TransportModels() {
    }

    /** A reply: status 0 with the body, else the failing HTTP status. */
    public static final class Ciphertext {
        public final int status;
        public final byte[] payload;

        public Ciphertext(int status, byte[] payload) {
            this.status = status;
            this.payload = payload;
        }
    }
}
