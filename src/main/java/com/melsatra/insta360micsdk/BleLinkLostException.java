/*
 * A checked exception for a BLE link lost during handshake or pairing, with an optional device id
 * in its message.
 */
package com.melsatra.insta360micsdk;

public final class BleLinkLostException extends Exception {
    public BleLinkLostException() {
        super("BLE link lost during handshake/pairing");
    }

    public BleLinkLostException(String deviceId) {
        super("BLE link lost during handshake/pairing (device " + deviceId + ")");
    }
}
