/*
 * Fieldless AttributeInfo2 with one shared instance; equality stays identity-based.
 */
package com.melsatra.insta360micsdk.internal;

public final class NoneAttributeInfo extends AttributeInfo2 {

    public static final NoneAttributeInfo instance = new NoneAttributeInfo();
}
