/*
 * Decodes two strings once, through ConstantStrings, when the class initializes, and provides a
 * shared AtomicReference that starts null for other code to set.
 */
package com.tencent.obdarel.sdk.base;

import java.util.concurrent.atomic.AtomicReference;

public abstract class ConstantsHolder {

    public static final String primaryValue = ConstantStrings.decodeString(ConstantStrings.encodedPrimary);
    public static final String secondaryValue = ConstantStrings.decodeString(ConstantStrings.encodedSecondary);
    public static final AtomicReference reference = new AtomicReference(null);
}
