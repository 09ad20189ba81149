// Stand-in for the overseas Turing SDK (the maker's device-token SDK, not served), under the R8 name
// the app calls: the persisted token values, read through the token store of the config.
package com.obdarel.sdk.pri_mini;

import android.content.Context;

public final class k1_2 {
    /** Reads a persisted value: the config's store, else the SDK's own preferences file. */
    public static String h(Context context, String key) {
        TokenStore store = store();
        if (store != null) {
            return store.a(key);
        }
        return context.getSharedPreferences("turing_overseas", Context.MODE_PRIVATE).getString(key, null);
    }

    public static void put(Context context, String key, String value) {
        TokenStore store = store();
        if (store != null) {
            store.b(key, value);
        } else {
            context.getSharedPreferences("turing_overseas", Context.MODE_PRIVATE).edit().putString(key, value).apply();
        }
    }

    /** The meta carried with a token: the persisted "1006" value. */
    public static String b() {
        Context context;
        synchronized (c2.class) {
            context = c2.a_5;
        }
        return context == null ? null : h(context, "1006");
    }

    private static TokenStore store() {
        synchronized (Z1_2.class) {
            return Z1_2.v == null ? null : Z1_2.v.j;
        }
    }
}
