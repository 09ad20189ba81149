package com.melsatra.insta360micsdk.internal;

/**
 * Common parent of all attribute values, including the none markers.
 */
public abstract class AttributeInfo2 {
    // Base type of the attribute info values
}
