/*
 * Declares a final class with no members or behaviour of its own.
 */
package com.melsatra.insta360micsdk.internal;

public final class EmptyCommandHolder {
}
