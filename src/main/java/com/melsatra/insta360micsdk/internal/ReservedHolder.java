/*
 * Declares an empty final class with no state or behavior.
 */
package com.melsatra.insta360micsdk.internal;

public final class ReservedHolder {
}
