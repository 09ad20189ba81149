/*
 * Immutable holder of bind parameters: a config, a lifecycle owner and a retry limit, each set
 * once in the constructor.
 */
package com.melsatra.insta360micsdk.internal;

import functions.Function0;
import lifecycle.Owner;

public final class BindInput {
    public final BindConfig config;
    public final Owner owner;
    public final int retryLimit;

    public BindInput(BindConfig config, Owner owner, Function0 onFailure, int retryLimit) {
        this.config = config;
        this.owner = owner;
        this.retryLimit = retryLimit;
    }
}
