/*
 * Sealed generic base that only ActionReceiver and EventReporter may extend.
 */
package com.melsatra.insta360micsdk.internal;

public abstract sealed class AbstractMarker<T, E> permits ActionReceiver, EventReporter {}
