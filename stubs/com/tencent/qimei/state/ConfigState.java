// Stand-in for the Qimei SDK's per-app-key collection settings (com.tencent.qimei.state, not in the
// tree): what may be collected (all allowed until a setting turns it off), ids the app handed in
// (cached*, which win over collected ones) and the feature bits FeatureChecker reads.
package com.tencent.qimei.state;

public final class ConfigState {
    public volatile boolean enabled = true;
    public volatile boolean collectModel = true;
    public volatile boolean collectAndroidId = true;
    public volatile boolean collectSerial = true;
    public volatile String cachedModel = "";
    public volatile String cachedSerialNumber = "";
    public volatile String cachedAndroidId = "";
    public volatile long featureState = -1L;

    /** Serial/OAID collection: only while collection is on and the serial switch is set. */
    public boolean checkSerial() {
        return enabled && collectSerial;
    }
}
