/*
 * Marker interface with no methods; implementers take on no contract.
 */
package com.melsatra.insta360micsdk.internal;

public interface TransportListener {}
