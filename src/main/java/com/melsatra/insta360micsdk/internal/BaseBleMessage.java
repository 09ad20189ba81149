/*
 * Declares an empty abstract base class with no fields or methods.
 */
package com.melsatra.insta360micsdk.internal;

public abstract class BaseBleMessage {
}
