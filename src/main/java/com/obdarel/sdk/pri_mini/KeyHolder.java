package com.obdarel.sdk.pri_mini;

import java.security.PublicKey;

/**
 * The server's public key, read once from the key KeyExchanger carries.
 */
public final class KeyHolder {
    public PublicKey publicKey;
}
