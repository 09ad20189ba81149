// Stand-in for the overseas Turing SDK (the maker's device-token SDK, not served), under the R8 name
// the app calls: the once-per-process init steps and their flags (c: initialized, b: ready). The
// last step also starts the SDK's device registration (the tree's DeviceReportHandler on a worker
// looper): the report server is the setting obdarel.pri.report.server, else the first init host
// URL + "/report". It also starts the window/touch tracking: ActivityLifecycleHandler2 on the
// Application, its touch records to a LifecycleDelegate on the main looper.
package com.obdarel.sdk.pri_mini;

import android.app.Application;
import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;
import java.net.URI;
import java.util.concurrent.atomic.AtomicBoolean;

public final class m2_2 {
    public static final AtomicBoolean c = new AtomicBoolean(false);
    public static final AtomicBoolean b = new AtomicBoolean(false);

    public static String a() {
        return "Turing overseas stand-in, channel " + L0_2.p1;
    }

    /** Checks the config: a context, and hosts that are http(s) URLs (-10020 otherwise). */
    public static int c(Q0_2 config) {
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

    /** Keeps the application context for the token calls and the SDK's device registration. */
    public static int d(Q0_2 config) {
        synchronized (c2.class) {
            c2.a_5 = config.a.getApplicationContext() != null ? config.a.getApplicationContext() : config.a;
        }
        synchronized (AppContextHolder.class) {
            if (AppContextHolder.appContext == null) {
                AppContextHolder.appContext = c2.a_5;
            }
        }
        return 0;
    }

    /** Drops an in-memory token of an earlier process state, so the store is read afresh. */
    public static void e(Q0_2 config) {
        c0_2.c.set(null);
    }

    public static void b(Q0_2 config) {
        b.set(true);
        Context app = config.a.getApplicationContext();
        if (app instanceof Application) {
            LifecycleDelegate.instance = new LifecycleDelegate(Looper.getMainLooper());
            ((Application) app).registerActivityLifecycleCallbacks(new ActivityLifecycleHandler2(LifecycleDelegate.instance));
        }
        String url = System.getProperty("obdarel.pri.report.server");
        if (url == null && config.k.length > 0) {
            url = config.k[0] + "/report";
        }
        if (url == null) {
            return;
        }
        HandlerThread thread = new HandlerThread("obdarel-pri-report");
        thread.start();
        new DeviceReportHandler(thread.getLooper(), new ConfigModel(url), new KeyExchanger(), 3).sendEmptyMessage(1);
    }
}
