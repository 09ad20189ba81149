// Stand-in for the overseas Turing SDK (the maker's device-token SDK, not served): the SDK's state store;
// isEnabled tells whether the SDK is ready (the init's last step has run).
package com.obdarel.sdk.pri_mini;

public final class ConfigStore {
    public static final ConfigStore store = new ConfigStore();

    public boolean isEnabled() {
        return m2_2.b.get();
    }
}
