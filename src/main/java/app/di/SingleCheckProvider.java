/*
 * Caches the delegate's result without a lock, so racing threads may each call the delegate.
 */
package app.di;

import provider.ProviderDelegate;

public final class SingleCheckProvider implements InstanceProvider {
    public static final Object UNINITIALIZED = new Object();
    public volatile ProviderDelegate delegate;
    public volatile Object instance;

    @Override
    public final Object get() {
        Object obj = this.instance;
        Object obj2 = UNINITIALIZED;
        if (obj == obj2) {
            ProviderDelegate provider = this.delegate;
            // instance is written before delegate is cleared, so a null delegate means instance is
            // already set.
            if (provider == null) {
                return this.instance;
            }
            obj = provider.get();
            this.instance = obj;
            this.delegate = null;
        }
        return obj;
    }
}
