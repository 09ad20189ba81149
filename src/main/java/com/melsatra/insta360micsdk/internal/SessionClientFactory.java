package com.melsatra.insta360micsdk.internal;

import androidx.datastore.preferences.protobuf.v0_2;

import kotlin.Lazy;

import providers.IndexedProvider;

public abstract class SessionClientFactory {
    /**
     * The client is built once on first getInstance call and shared afterward.
     */
    public static final Lazy lazyInstance = v0_2.w(new IndexedProvider(15));

    public static final SessionClient getInstance() {
        return (SessionClient) lazyInstance.getValue();
    }

    /**
     * Returns a new BindingSource each call; it is not cached.
     */
    public static final BindingSource createHelper() {
        return new BindingSource();
    }
}
