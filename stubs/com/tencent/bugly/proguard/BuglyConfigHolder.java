// Stand-in for Bugly's process-wide settings holder (Tencent's, not served).
package com.tencent.bugly.proguard;

public final class BuglyConfigHolder {
    private static final BuglyConfigHolder INSTANCE = new BuglyConfigHolder();
    private volatile String deviceModel;

    public static BuglyConfigHolder getInstance() {
        return INSTANCE;
    }

    public void setDeviceModel(String model) {
        deviceModel = model;
    }

    public String getDeviceModel() {
        return deviceModel;
    }
}
