package com.melsatra.insta360micsdk.internal;

/**
 * Declares an interface with no methods, so implementing it requires nothing.
 */
public interface Listener {
}
