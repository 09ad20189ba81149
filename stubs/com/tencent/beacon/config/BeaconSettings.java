// Stand-in for the Beacon SDK's settings (com.tencent.beacon.config, not in the tree): only the
// root-check switch, on unless the app (or the system property beacon.rootcheck=false) turns it off.
package com.tencent.beacon.config;

public final class BeaconSettings {
    private static final BeaconSettings INSTANCE = new BeaconSettings();
    private volatile boolean rootCheckEnabled = !"false".equals(System.getProperty("beacon.rootcheck"));

    public static BeaconSettings getInstance() {
        return INSTANCE;
    }

    public boolean isRootCheckEnabled() {
        return rootCheckEnabled;
    }

    public void setRootCheckEnabled(boolean enabled) {
        rootCheckEnabled = enabled;
    }
}
