/*
 * Declares an empty marker interface with no methods.
 */
package com.melsatra.insta360micsdk.internal;

public interface ProtocolMarker {}
