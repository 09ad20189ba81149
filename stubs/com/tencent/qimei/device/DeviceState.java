// Stand-in for the Qimei SDK's device state (com.tencent.qimei.device, not in the tree): the app
// context and the values read from the device, each read once (callers lock the instance).
// serialNumber holds the id the OAID fetch delivered (InitTask fetches while it is unknown).
package com.tencent.qimei.device;

import android.content.Context;
import android.provider.Settings;
import com.tencent.qmethod.pandoraex.monitor.DeviceInfoMonitor;
import java.net.NetworkInterface;
import java.util.Enumeration;

public final class DeviceState {
    public static DeviceState instance = new DeviceState();

    public volatile Context context;
    public String model;
    public String localIp;
    public Enumeration<NetworkInterface> networkInterfaces;
    public volatile String serialNumber;
    public volatile String vaid;
    public volatile boolean limited;
    public final Object secureIdLock = new Object();
    public String secureId;
    public String macAddress;
    public String androidId;
    public volatile long timeoutMillis;
    public volatile long startTime;
    public volatile long fetchMillis;

    public synchronized String readAndroidId() {
        if (androidId == null && context != null) {
            androidId = DeviceInfoMonitor.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return androidId == null ? "" : androidId;
    }
}
