package com.melsatra.insta360micsdk.internal;

public abstract class Describable {
    public abstract String describe();
}
