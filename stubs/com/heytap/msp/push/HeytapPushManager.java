// Stand-in for the OPPO / HeyTap push SDK (com.heytap.msp.push, vendor SDK, not served): the client of the HeyTap push service, another
// program on the device; its state (installed, the registration id it hands out) is set through
// the static fields by a test or the driver. Results come back on the main thread.
package com.heytap.msp.push;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.push.callback.ICallBackResultService;

public class HeytapPushManager {
    /** Whether the HeyTap push service is on the device; null means: on OPPO / OnePlus / realme. */
    public static volatile Boolean serviceInstalled;
    /** The registration id the service hands out; null means registration fails. */
    public static volatile String serviceRegisterId;

    private static volatile Context context;
    private static volatile String appKey;
    private static volatile ICallBackResultService callback;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void init(Context ctx, boolean debug) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static boolean isSupportPush(Context ctx) {
        Boolean installed = serviceInstalled;
        if (installed != null) {
            return installed;
        }
        String brand = Build.BRAND.toLowerCase();
        return brand.startsWith("oppo") || brand.startsWith("oneplus") || brand.startsWith("realme");
    }

    public static void register(Context ctx, String key, String secret, ICallBackResultService cb) {
        appKey = key;
        callback = cb;
        getRegister();
    }

    /** Asks for the registration again; the answer goes to the callback given to register. */
    public static void getRegister() {
        final ICallBackResultService cb = callback;
        final Context ctx = context;
        if (cb == null || ctx == null) {
            return;
        }
        final String id = serviceRegisterId;
        final boolean keyed = appKey != null && !appKey.isEmpty();
        MAIN.post(() -> cb.onRegister(!keyed ? -2 : id == null ? -1 : 0, id, ctx.getPackageName(), ""));
    }

    /** The callback given to register (the SDK hands the push service's command results to it). */
    public static ICallBackResultService resultCallback() {
        return callback;
    }

    public static void requestNotificationPermission() {
    }
}
