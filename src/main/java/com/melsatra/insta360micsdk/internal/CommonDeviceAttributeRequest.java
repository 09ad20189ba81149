/*
 * Builds the fixed two-byte request whose encoding is the short value 4119 in the caller's byte
 * order. The class holds no state, so every instance is equal to every other. hashCode and
 * toString both derive from CommandType.TX_RECORD_MODE_ATTRIBUTE.
 */
package com.melsatra.insta360micsdk.internal;

public final class CommonDeviceAttributeRequest {

    public CommonDeviceAttributeRequest() {
    }

    public final byte[] encode(ByteOrder2 byteOrder) {
        byteOrder.getClass();
        byte[] bytes = new byte[2];
        // shortToBytes yields two bytes and copyInto copies source indices 0 up to 2 into the new
        // array from index 0. The result is those two bytes in the chosen order.
        kotlin.collections.ArraysKt.copyInto(ByteReader.shortToBytes((short) 4119, byteOrder), bytes, 0, 0, 2);
        return bytes;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CommonDeviceAttributeRequest)) return false;
        return true;
    }

    public int hashCode() {
        return CommandType.TX_RECORD_MODE_ATTRIBUTE.hashCode();
    }

    public String toString() {
        return "CommonDeviceAttributeInfoRequestInfo(attributeType=" + CommandType.TX_RECORD_MODE_ATTRIBUTE + ")";
    }
}
