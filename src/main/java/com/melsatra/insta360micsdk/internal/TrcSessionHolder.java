/*
 * Stores a BindChannel and constructs a Bootstrap for it, keeping no reference to that Bootstrap.
 */
package com.melsatra.insta360micsdk.internal;

public final class TrcSessionHolder {
    public final BindChannel owner;

    public TrcSessionHolder(BindChannel owner) {
        this.owner = owner;
        new Bootstrap(owner);
    }
}
