/*
 * Decodes a two-byte body into a RecRunningState: byte 0 is recording and byte 1 is mute, each
 * true only when it is exactly 1. A shorter body throws, and bytes past offset 1 are ignored.
 */
package com.melsatra.insta360micsdk.internal;

import kotlin.jvm.internal.Intrinsics;

public abstract class RunningStateParser {

    /** Parses the body bytes into a TXDeviceTxRecRunningState. */
    public static RecRunningState parse(byte[] body, ParseContext meta) {
        Intrinsics.checkNotNullParameter(body, "body");
        Intrinsics.checkNotNullParameter(meta, "meta");

        if (body.length < 2) {
            throw new IllegalArgumentException(("TXDeviceTxRecRunningState body too short: " + body.length));
        }
        int offsetInBody = 0;
        boolean recording = ByteReader.readUnsignedByte(body, offsetInBody, ByteOrder2.LITTLE) == 1;
        boolean mute = ByteReader.readUnsignedByte(body, 1, ByteOrder2.LITTLE) == 1;
        return new RecRunningState(recording, mute);
    }
}
