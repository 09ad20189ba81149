// Stand-in for the overseas Turing SDK (the maker's device-token SDK, not served): the SDK core that
// CachedTaskRunner starts lazily when a token is asked for before the SDK is ready.
package com.obdarel.sdk.pri_mini;

import android.content.Context;

public final class SdkCore {
    public static final SdkCore instance = new SdkCore();

    /** Keeps the application context, as the init's context step does. */
    public void init(Context context) {
        if (context == null) {
            return;
        }
        synchronized (c2.class) {
            if (c2.a_5 == null) {
                c2.a_5 = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            }
        }
        synchronized (AppContextHolder.class) {
            if (AppContextHolder.appContext == null) {
                AppContextHolder.appContext = context;
            }
        }
    }

    /** Marks the SDK ready. */
    public void start() {
        m2_2.b.set(true);
    }
}
