package com.melsatra.insta360micsdk.internal;

/** The outcome of a step that failed, carrying its error (the wallpaper conversion steps). */
public final class EventReporter<T, E> extends AbstractMarker<T, E> {
    public final E value;

    public EventReporter(E value) {
        this.value = value;
    }
}
