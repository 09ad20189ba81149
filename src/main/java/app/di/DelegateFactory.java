/*
 * Provider whose target is attached after it is built; get forwards to that target.
 */
package app.di;

public final class DelegateFactory implements InstanceProvider {
    public InstanceProvider delegate;

    public static void setDelegate(DelegateFactory delegateFactory, InstanceProvider delegate2) {
        // One-shot: a second setDelegate, or a get before any delegate is set, throws
        // IllegalStateException.
        if (delegateFactory.delegate == null) {
            delegateFactory.delegate = delegate2;
            return;
        }
        throw new IllegalStateException();
    }

    @Override
    public final Object get() {
        InstanceProvider provider = this.delegate;
        if (provider != null) {
            return provider.get();
        }
        throw new IllegalStateException();
    }
}
