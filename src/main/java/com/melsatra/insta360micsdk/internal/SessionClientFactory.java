/*
 * Provides one shared BindingSource that is created on the first call to getInstance through
 * Kotlin's lazy, which synchronizes creation, and is then returned on every call.
 */
package com.melsatra.insta360micsdk.internal;

import kotlin.Lazy;

public abstract class SessionClientFactory {
    public static final Lazy lazyInstance = kotlin.LazyKt.lazy(SessionClientFactory::createHelper);

    public static final BindingSource getInstance() {
        return (BindingSource) lazyInstance.getValue();
    }

    public static final BindingSource createHelper() {
        return new BindingSource();
    }
}
