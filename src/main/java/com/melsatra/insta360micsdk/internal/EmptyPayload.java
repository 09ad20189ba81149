package com.melsatra.insta360micsdk.internal;

/**
 * Placeholder type with no members.
 */
public final class EmptyPayload {}
