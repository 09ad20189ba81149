// Stand-in for the qmethod pandoraex privacy-call wrapper of the same name (Tencent SDK, not served):
// device identity reads: Build fields, TelephonyManager and Settings.Secure, each through PMonitor
// (module "device"): a call it bans now answers "" (SIM state: unknown) without reading.
package com.tencent.qmethod.pandoraex.monitor;

import android.content.ContentResolver;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.tencent.qmethod.monitor.PMonitor;

import java.util.function.Supplier;

public class DeviceInfoMonitor {
    protected DeviceInfoMonitor() {
    }

    private static <T> T read(String api, T banned, Supplier<T> call) {
        return PMonitor.isCallAllowed("device", api) ? call.get() : banned;
    }

    public static String getModel() {
        return read("BU#MODEL", "", () -> Build.MODEL);
    }

    public static String getBrand() {
        return read("BU#BRAND", "", () -> Build.BRAND);
    }

    public static String getManufacturer() {
        return read("BU#MANU", "", () -> Build.MANUFACTURER);
    }

    public static String getBoard() {
        return read("BU#BOARD", "", () -> Build.BOARD);
    }

    public static String getBootloader() {
        return read("BU#BOOTLOADER", "", () -> Build.BOOTLOADER);
    }

    public static String getDevice() {
        return read("BU#DEVICE", "", () -> Build.DEVICE);
    }

    public static String getDisplay() {
        return read("BU#DISPLAY", "", () -> Build.DISPLAY);
    }

    public static String getProduct() {
        return read("BU#PRODUCT", "", () -> Build.PRODUCT);
    }

    /** The serial as the Build field holds it (no permission-guarded call). */
    @SuppressWarnings("deprecation")
    public static String getSerialByField() {
        return read("BU#SER", "", () -> Build.SERIAL);
    }

    public static String getNetworkOperator(TelephonyManager tm) {
        return read("TM#G_NET_OP", "", tm::getNetworkOperator);
    }

    public static String getSimOperator(TelephonyManager tm) {
        return read("TM#G_SIM_OP", "", () -> {
            String operator = tm.getSimOperator();
            PMonitor.cacheValue("device", "TM#G_SIM_OP", operator);
            return operator;
        });
    }

    public static int getSimState(TelephonyManager tm) {
        return read("TM#G_SIM_ST", TelephonyManager.SIM_STATE_UNKNOWN, tm::getSimState);
    }

    public static int getSimState(TelephonyManager tm, int slotIndex) {
        return read("TM#G_SIM_ST", TelephonyManager.SIM_STATE_UNKNOWN, () -> tm.getSimState(slotIndex));
    }

    public static String getString(ContentResolver resolver, String name) {
        return read(Settings.Secure.ANDROID_ID.equals(name) ? "SE#G_AID" : "SE#G_STR", "",
                () -> Settings.Secure.getString(resolver, name));
    }
}
