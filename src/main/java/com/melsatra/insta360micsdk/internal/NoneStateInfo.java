/*
 * Fieldless AttributeInfo2 exposed as a shared instance and compared by identity.
 */
package com.melsatra.insta360micsdk.internal;

public final class NoneStateInfo extends AttributeInfo2 {

    public static final NoneStateInfo instance = new NoneStateInfo();
}
