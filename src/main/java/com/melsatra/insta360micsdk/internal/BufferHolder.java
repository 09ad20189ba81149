/*
 * Empty final class with no fields or methods; it holds no state.
 */
package com.melsatra.insta360micsdk.internal;

public final class BufferHolder {}
