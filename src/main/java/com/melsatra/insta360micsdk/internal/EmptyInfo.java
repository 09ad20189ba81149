/*
 * Payload-free marker, shared through INSTANCE, that encodes to an empty array.
 */
package com.melsatra.insta360micsdk.internal;

public final class EmptyInfo extends AttributeInfo {
    public static final EmptyInfo INSTANCE = new EmptyInfo();
}
