package com.melsatra.insta360micsdk.internal;

/**
 * Declares an abstract class with no members for subclasses to extend.
 */
public abstract class BaseAdapter {
}
