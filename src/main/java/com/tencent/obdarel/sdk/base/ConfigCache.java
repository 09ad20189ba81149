package com.tencent.obdarel.sdk.base;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

/**
 * The report channel's session (guarded by this object). load starts a fresh session: a new random
 * secret and no token. The real SDK's key exchange (its server key is not in the tree) is not
 * done: the session key the server reads the secret from is the secret's bytes.
 */
public final class ConfigCache {
    private static final SecureRandom RANDOM = new SecureRandom();
    public CacheEntry cacheEntry;

    public synchronized void load() {
        byte[] raw = new byte[8];
        RANDOM.nextBytes(raw);
        StringBuilder secret = new StringBuilder();
        for (byte b : raw) {
            secret.append(String.format("%02x", b));
        }
        String value = secret.toString();
        cacheEntry = new CacheEntry(value.getBytes(StandardCharsets.UTF_8), value, "", 0);
    }
}
