// Stand-in for Bugly's global-context holder (Tencent's, not served): the context set at init,
// else the running application.
package com.tencent.bugly.common.utils;

import android.content.Context;

public final class ContextUtil {
    private static volatile Context globalContext;

    private ContextUtil() {
    }

    public static void setGlobalContext(Context context) {
        globalContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getGlobalContext() {
        Context c = globalContext;
        if (c != null) return c;
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
