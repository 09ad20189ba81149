package com.melsatra.insta360micsdk.internal;

/**
 * Declares an empty final class with no fields or methods.
 */
public final class EmptyRecord {
}
