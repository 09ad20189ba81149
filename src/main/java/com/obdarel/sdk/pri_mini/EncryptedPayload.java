package com.obdarel.sdk.pri_mini;

/**
 * The session key of the overseas report: the key request sent with each batch (keyBytes, the
 * session secret sealed with the server's public key), the secret itself (keyId, the AES key
 * material of the bodies), and the token the server gave with its version.
 */
public final class EncryptedPayload {
    public final byte[] keyBytes;
    public final String keyId;
    public final String keyVersion;
    public final int version;

    public EncryptedPayload(byte[] keyBytes, String keyId, String keyVersion, int version) {
        this.keyBytes = keyBytes;
        this.keyId = keyId;
        this.keyVersion = keyVersion;
        this.version = version;
    }
}
