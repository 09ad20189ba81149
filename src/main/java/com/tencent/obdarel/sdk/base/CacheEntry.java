package com.tencent.obdarel.sdk.base;

/**
 * The session of the report channel: the session key sent with each request, the secret the
 * bodies are encrypted with, and the server's token with its version.
 */
public final class CacheEntry {
    public final byte[] sessionKey;
    public final String secret;
    public final String token;
    public final int tokenVersion;

    public CacheEntry(byte[] sessionKey, String secret, String token, int tokenVersion) {
        this.sessionKey = sessionKey;
        this.secret = secret;
        this.token = token;
        this.tokenVersion = tokenVersion;
    }
}
