// Stand-in for the domestic Turing SDK (the maker's device-token SDK, not served), under the R8 name
// the app calls: the persisted token values, read through the token store of the config.
package com.tencent.obdarel.sdk.base;

import android.content.Context;

public final class p1_2 {
    /** Reads a persisted value: the config's store, else the SDK's own preferences file. */
    public static String h(Context context, String key) {
        TokenStore store = store();
        if (store != null) {
            return store.a(key);
        }
        return context.getSharedPreferences("turing_domestic", Context.MODE_PRIVATE).getString(key, null);
    }

    public static void put(Context context, String key, String value) {
        TokenStore store = store();
        if (store != null) {
            store.b(key, value);
        } else {
            context.getSharedPreferences("turing_domestic", Context.MODE_PRIVATE).edit().putString(key, value).apply();
        }
    }

    /** The meta carried with a token: the persisted "1006" value. */
    public static String b() {
        Context context;
        synchronized (f2_2.class) {
            context = f2_2.a_5;
        }
        return context == null ? null : h(context, "1006");
    }

    private static TokenStore store() {
        synchronized (c2.class) {
            return c2.v == null ? null : c2.v.j;
        }
    }
}
