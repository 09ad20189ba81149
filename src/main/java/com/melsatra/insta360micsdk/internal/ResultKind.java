package com.melsatra.insta360micsdk.internal;

/**
 * Why a command failed: the device answered with a nonzero status, or its reply could not be
 * parsed.
 */
public enum ResultKind {
    Status,
    Malformed
}
