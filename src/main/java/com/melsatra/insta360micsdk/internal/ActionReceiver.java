package com.melsatra.insta360micsdk.internal;

/** The outcome of a step that succeeded, carrying its value (the wallpaper conversion steps). */
public final class ActionReceiver<T, E> extends AbstractMarker<T, E> {
    public final T value;

    public ActionReceiver(T value) {
        this.value = value;
    }
}
