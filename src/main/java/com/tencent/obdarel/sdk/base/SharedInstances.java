package com.tencent.obdarel.sdk.base;

/**
 * Holder of the process-wide SharedComponent.
 */
public final class SharedInstances {
    public static final SharedComponent instance = new SharedComponent();

    private SharedInstances() {
    }
}
