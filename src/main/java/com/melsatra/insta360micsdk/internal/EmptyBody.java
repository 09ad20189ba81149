package com.melsatra.insta360micsdk.internal;

/** 单例的空主体。 */
public final class EmptyBody extends BaseBody {
    public static final EmptyBody INSTANCE = new EmptyBody();
}
