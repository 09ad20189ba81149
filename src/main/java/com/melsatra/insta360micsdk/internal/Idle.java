/*
 * Result variant with no state, shared through INSTANCE.
 */
package com.melsatra.insta360micsdk.internal;

public final class Idle extends Result {
    public static final Idle INSTANCE = new Idle();
}
