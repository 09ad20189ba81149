// Stand-in for Bugly's shared-preferences provider (Tencent's, not served): the app's private
// preferences file of that name (null without a context).
package com.tencent.bugly.proguard;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsProvider {
    private static final PrefsProvider INSTANCE = new PrefsProvider();

    public static PrefsProvider getInstance() {
        return INSTANCE;
    }

    public SharedPreferences getSharedPreferences(Context context, String name, boolean multiProcess) {
        if (context == null) return null;
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
