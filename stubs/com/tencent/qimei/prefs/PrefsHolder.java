// Stand-in for the Qimei SDK's OAID store (com.tencent.qimei.prefs, not in the tree): the last OAID
// ("qm_ch_od") and when it was stored ("qm_ch_ts"); older than maxAgeMillis counts as expired.
package com.tencent.qimei.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsHolder {
    public static final class Holder {
        public static final PrefsHolder instance = new PrefsHolder();
    }

    public volatile Context context;
    public SharedPreferences preferences;
    public long maxAgeMillis = 7L * 24 * 60 * 60 * 1000;

    public synchronized SharedPreferences getPreferences() {
        if (preferences == null && context != null) {
            preferences = context.getSharedPreferences("qm_oaid_store", Context.MODE_PRIVATE);
        }
        return preferences;
    }

    public boolean isExpired() {
        SharedPreferences prefs = getPreferences();
        long stored = prefs == null ? 0L : prefs.getLong("qm_ch_ts", 0L);
        return stored != 0L && System.currentTimeMillis() - stored > maxAgeMillis;
    }

    public void store(String oaid) {
        SharedPreferences prefs = getPreferences();
        if (prefs != null) {
            prefs.edit().putString("qm_ch_od", oaid).putLong("qm_ch_ts", System.currentTimeMillis()).apply();
        }
    }
}
