package storage;

import com.tencent.qmethod.monitor.PMonitor;

/** Read access to the privacy values the monitor cached (e.g. the SIM operator). */
public final class AccelerationDataBuilder {
    public static final AccelerationDataBuilder dataStore = new AccelerationDataBuilder();

    private AccelerationDataBuilder() {
    }

    public String getString(String module, String api) {
        return PMonitor.getCachedValue(module, api);
    }
}
