/*
 * Each invoke returns one of the initializer's lazily held services, chosen by kind: 0 gives the
 * mode setter, 1 the state controller, and any other value the control registry. The kind mapping
 * differs from ProviderGetter's.
 */
package app.task3;

public final class ServiceProvider implements kotlin.jvm.functions.Function0<Object> {
    public final int kind;
    public final DataStoreInitializer provider;

    public ServiceProvider(DataStoreInitializer dataStoreInitializer, int kind) {
        this.kind = kind;
        this.provider = dataStoreInitializer;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return (ModeSetter) this.provider.modeSetterLazy.get();
            case 1:
                return (StateController) this.provider.stateControllerLazy.get();
            default:
                return (ControlRegistry) this.provider.controlRegistryLazy.get();
        }
    }
}
