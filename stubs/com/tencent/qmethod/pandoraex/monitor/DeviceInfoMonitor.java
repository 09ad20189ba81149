// Stand-in for the qmethod pandoraex privacy-call wrapper of the same name (Tencent SDK, not served):
// device identity reads: Build fields, TelephonyManager and Settings.Secure.
package com.tencent.qmethod.pandoraex.monitor;

import android.content.ContentResolver;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Each method hands back the Build field or the TelephonyManager or Settings.Secure call directly,
 * except getSimOperator, which also passes its result to PMonitor.cacheValue under "device" and
 * "TM#G_SIM_OP".
 */
public class DeviceInfoMonitor {
    protected DeviceInfoMonitor() {
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getBoard() {
        return Build.BOARD;
    }

    public static String getBootloader() {
        return Build.BOOTLOADER;
    }

    public static String getDevice() {
        return Build.DEVICE;
    }

    public static String getDisplay() {
        return Build.DISPLAY;
    }

    public static String getProduct() {
        return Build.PRODUCT;
    }

    /** The serial as the Build field holds it (no permission-guarded call). */
    @SuppressWarnings("deprecation")
    public static String getSerialByField() {
        return Build.SERIAL;
    }

    public static String getNetworkOperator(TelephonyManager tm) {
        return tm.getNetworkOperator();
    }

    public static String getSimOperator(TelephonyManager tm) {
        String operator = tm.getSimOperator();
        com.tencent.qmethod.monitor.PMonitor.cacheValue("device", "TM#G_SIM_OP", operator);
        return operator;
    }

    public static int getSimState(TelephonyManager tm) {
        return tm.getSimState();
    }

    public static int getSimState(TelephonyManager tm, int slotIndex) {
        return tm.getSimState(slotIndex);
    }

    public static String getString(ContentResolver resolver, String name) {
        return Settings.Secure.getString(resolver, name);
    }
}
