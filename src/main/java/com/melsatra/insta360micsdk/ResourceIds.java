/*
 * Declares an empty final class with no fields or methods.
 */
package com.melsatra.insta360micsdk;

public final class ResourceIds {
}
