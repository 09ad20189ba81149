package com.tencent.obdarel.sdk.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.provider.Settings;

/**
 * The supplementary device facts of the device record (key 51): whether USB debugging is on and
 * whether the app is debuggable, as "adb=0|1;debuggable=0|1" ("" without a context). full adds
 * the developer-options switch.
 */
public final class SupplementInfo {
    public static final ObjectFactory factory = new ObjectFactory(1) {
        @Override
        public Object create() {
            return new SupplementInfo();
        }
    };

    public String collect(boolean full) {
        Context context = StoreHolder.getAppContext();
        if (context == null) {
            return "";
        }
        int adb = Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0);
        int debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? 1 : 0;
        String info = "adb=" + adb + ";debuggable=" + debuggable;
        if (full) {
            info += ";devopts=" + Settings.Global.getInt(context.getContentResolver(),
                    Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0);
        }
        return info;
    }
}
