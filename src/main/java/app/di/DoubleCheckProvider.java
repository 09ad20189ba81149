/*
 * Wraps a provider so its get result is computed at most once per wrapper and then cached. It uses
 * a volatile fast path plus a locked re-check, and drops the wrapped provider after the first
 * success.
 */
package app.di;

public final class DoubleCheckProvider implements InstanceProvider {
    public static final Object UNINITIALIZED = new Object();
    public volatile InstanceProvider delegate;
    public volatile Object instance;

    public static InstanceProvider wrap(InstanceProvider provider) {
        // Already wrapped providers are returned as is, so wrapping twice adds no second cache.
        if (provider instanceof DoubleCheckProvider) {
            return provider;
        }
        DoubleCheckProvider doubleCheckProvider = new DoubleCheckProvider();
        doubleCheckProvider.instance = UNINITIALIZED;
        doubleCheckProvider.delegate = provider;
        return doubleCheckProvider;
    }

    @Override
    public final Object get() {
        Object obj = this.instance;
        Object obj2 = UNINITIALIZED;
        if (obj == obj2) {
            synchronized (this) {
                obj = this.instance;
                if (obj == obj2) {
                    InstanceProvider provider = this.delegate;
                    obj = provider.get();
                    Object obj3 = this.instance;
                    // A nested get on the same thread may already have stored a value. If that
                    // value differs from this one, there is a cycle, so it throws.
                    if (!(obj3 == obj2 || obj3 == obj)) {
                        throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + obj3 + " & " + obj + ". This is likely due to a circular dependency.");
                    }
                    this.instance = obj;
                    this.delegate = null;
                }
            }
        }
        return obj;
    }
}
