/*
 * Gives implementers a payload length taken from their FrameContext sequence.
 */
package com.melsatra.insta360micsdk.internal;

public interface PayloadSized {
    default int getPayloadLength() {
        // Works only when the implementer is a FrameContext. Sequence 20 gives 11, and sequence 12
        // gives the floor of 6.
        int sequence = ((FrameContext) this).sequence - 9;
        return sequence < 6 ? 6 : sequence;
    }
}
