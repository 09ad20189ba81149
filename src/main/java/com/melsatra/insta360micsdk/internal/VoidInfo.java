/*
 * Payload-free marker, shared through INSTANCE, that encodes to an empty array.
 */
package com.melsatra.insta360micsdk.internal;

public final class VoidInfo extends AttributeInfo {
    public static final VoidInfo INSTANCE = new VoidInfo();

}
