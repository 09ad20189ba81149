package com.obdarel.sdk.pri_mini;

/**
 * The (empty) key material holder TextCodec keeps; the bodies are keyed by the session secret.
 */
public final class KeyMaterial {
}
