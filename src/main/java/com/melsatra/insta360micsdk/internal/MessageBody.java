package com.melsatra.insta360micsdk.internal;

/**
 * Base class for message
 * payloads that can be encoded to bytes.
 */
public abstract class MessageBody {

    /** Encode this payload to a byte array
     * according to the given [ByteOrder2].
     * @param byteOrder target endianness.
     * @return serialized byte array.
     */
    public abstract byte[] encode(ByteOrder2 byteOrder);
}
