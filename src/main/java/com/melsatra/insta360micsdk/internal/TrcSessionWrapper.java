/*
 * Immutable holder of a single TrcSessionHolder reference.
 */
package com.melsatra.insta360micsdk.internal;

public final class TrcSessionWrapper {
    public final TrcSessionHolder holder;

    public TrcSessionWrapper(TrcSessionHolder holder) {
        this.holder = holder;
    }
}
