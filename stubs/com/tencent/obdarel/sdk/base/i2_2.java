// Stand-in for the domestic Turing SDK (the maker's device-token SDK, not served), under the R8 name
// the app calls: the once-per-process init steps and their flags (c: initialized, b: ready). The
// last step also starts the SDK's device registration (the tree's SdkConfig and DeviceInfoHandler
// on a worker looper): the report server is the setting obdarel.report.server, else the first init
// host URL + "/report" (none: no report). It also starts the window guard (ActivityWindowGuard on the
// Application).
package com.tencent.obdarel.sdk.base;

import android.app.Application;
import android.content.Context;
import android.os.HandlerThread;
import java.net.URI;
import java.util.concurrent.atomic.AtomicBoolean;

public final class i2_2 {
    public static final AtomicBoolean c = new AtomicBoolean(false);
    public static final AtomicBoolean b = new AtomicBoolean(false);

    public static String a() {
        return "Turing domestic stand-in, channel " + f2_2.i;
    }

    /** Checks the config: a context, and hosts that are http(s) URLs (-10020 otherwise). */
    public static int c(T0_2 config) {
        if (config.a == null) {
            return -10001;
        }
        for (String host : config.k) {
            try {
                String scheme = URI.create(host).getScheme();
                if (!"http".equals(scheme) && !"https".equals(scheme)) {
                    return -10020;
                }
            } catch (IllegalArgumentException e) {
                return -10020;
            }
        }
        return 0;
    }

    /** Keeps the application context for the token calls and the SDK's device record. */
    public static int d(T0_2 config) {
        synchronized (f2_2.class) {
            f2_2.a_5 = config.a.getApplicationContext() != null ? config.a.getApplicationContext() : config.a;
        }
        // The tree's SDK context holder (read by DeviceInfoCollector) is set once, as SdkConfig does.
        synchronized (StoreHolder.class) {
            if (StoreHolder.appContext == null) {
                StoreHolder.appContext = f2_2.a_5;
            }
        }
        return 0;
    }

    /** Drops an in-memory token of an earlier process state, so the store is read afresh. */
    public static void e(T0_2 config) {
        i0_2.c.set(null);
    }

    public static void b(T0_2 config) {
        b.set(true);
        Context app = config.a.getApplicationContext();
        if (app instanceof Application) {
            ((Application) app).registerActivityLifecycleCallbacks(new ActivityWindowGuard(new WindowCallbackOwner()));
        }
        String url = System.getProperty("obdarel.report.server");
        if (url == null && config.k.length > 0) {
            url = config.k[0] + "/report";
        }
        if (url == null) {
            return;
        }
        SdkConfig.Builder builder = new SdkConfig.Builder(config.a, null);
        builder.urls = new String[] {url};
        SdkConfig sdkConfig = new SdkConfig(builder);
        synchronized (SdkConfig.class) {
            if (SdkConfig.instance == null) {
                SdkConfig.instance = sdkConfig;
            }
        }
        HandlerThread thread = new HandlerThread("obdarel-report");
        thread.start();
        new DeviceInfoHandler(thread.getLooper(), sdkConfig.transport, new ConfigCache(), sdkConfig.maxAttempts)
                .sendEmptyMessage(1);
    }
}
