/*
 * Single process-wide atomic slot, initially null, shared through a static field.
 */
package com.obdarel.sdk.pri_mini;

import java.util.concurrent.atomic.AtomicReference;

public abstract class ReferenceHolder {
    public static final AtomicReference holder = new AtomicReference(null);
}
