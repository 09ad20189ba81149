// Stand-in for the Qimei SDK's per-app-key preferences (com.tencent.qimei.storage, not in the tree):
// string values of the file "qm_<appKey>" ("" when absent or before a context is known).
package com.tencent.qimei.storage;

import android.content.Context;
import android.content.SharedPreferences;
import com.tencent.qimei.device.DeviceState;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PrefsReader {
    private static final Map<String, PrefsReader> READERS = new ConcurrentHashMap<>();
    private final String appId;

    private PrefsReader(String appId) {
        this.appId = appId;
    }

    public static PrefsReader getInstance(String appId) {
        return READERS.computeIfAbsent(appId == null ? "" : appId, PrefsReader::new);
    }

    private SharedPreferences prefs() {
        Context context = DeviceState.instance.context;
        return context == null ? null : context.getSharedPreferences("qm_" + appId, Context.MODE_PRIVATE);
    }

    public String get(String key) {
        SharedPreferences prefs = prefs();
        return prefs == null ? "" : prefs.getString(key, "");
    }

    public void put(String key, String value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
    }
}
