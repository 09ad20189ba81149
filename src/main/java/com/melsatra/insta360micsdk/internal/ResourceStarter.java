package com.melsatra.insta360micsdk.internal;

public final class ResourceStarter {

    /**
     * The created object is not kept.
     */
    public ResourceStarter() {
        new Sb.c_2();
    }
}
