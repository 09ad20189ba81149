/*
 * Empty class with only a public no-argument constructor and no fields or methods.
 */
package com.melsatra.insta360micsdk.internal;

public final class TrcConstants {
    public TrcConstants() {}
}
