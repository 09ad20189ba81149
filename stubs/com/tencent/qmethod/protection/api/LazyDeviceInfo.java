// Stand-in for the qmethod protection SDK API (com.tencent.qmethod.protection.api, not served):
// device information by key, read through the privacy-call wrappers when asked.
package com.tencent.qmethod.protection.api;

import com.tencent.qmethod.pandoraex.monitor.DeviceInfoMonitor;

public final class LazyDeviceInfo {
    private LazyDeviceInfo() {
    }

    /** "model", "brand", "manufacturer", "device", "product", "board", "display"; null for others. */
    public static Object resolve(String key) {
        if (key == null) {
            return null;
        }
        switch (key) {
            case "model":
                return DeviceInfoMonitor.getModel();
            case "brand":
                return DeviceInfoMonitor.getBrand();
            case "manufacturer":
                return DeviceInfoMonitor.getManufacturer();
            case "device":
                return DeviceInfoMonitor.getDevice();
            case "product":
                return DeviceInfoMonitor.getProduct();
            case "board":
                return DeviceInfoMonitor.getBoard();
            case "display":
                return DeviceInfoMonitor.getDisplay();
            default:
                return null;
        }
    }
}
