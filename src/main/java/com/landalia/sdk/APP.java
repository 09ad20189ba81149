/*
 * Holds one process-wide SDK instance: its context, a handler on a caller-chosen looper and three
 * network flags. getInstance and getContext throw until createInstance has run; getNetworkState
 * folds the flags into one NETWORK_* code, and reset clears both the queued handler work and the
 * flags.
 */
package com.landalia.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.WindowManager;

/**
 * Process-wide state of the LandaLia SDK: the application context, the SDK thread's handler and the
 * network state that NetworkConnectChangedReceiver keeps up to date.
 */
public final class APP {
    /** getNetworkState values: 0 none, 1 mobile, 2 wifi (LandaLiaProcessInfo logs 2 as wifi). */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_MOBILE = 1;
    public static final int NETWORK_WIFI = 2;

    /**
     * Volatile so that getInstance, which reads without locking, sees an instance published by the
     * synchronized createInstance.
     */
    private static volatile APP instance;

    private final Context context;
    private final Handler handler;
    private volatile boolean wifi;
    private volatile boolean mobile;
    private volatile boolean connected;

    private APP(Context context, Looper looper) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.handler = new Handler(looper);
    }

    /**
     * Each call replaces the previous instance; pending work on the old instance's handler is not
     * removed.
     */
    public static synchronized void createInstance(Context context, Looper looper) {
        instance = new APP(context, looper);
    }

    public static APP getInstance() {
        // Read once into a local so the null check and the return see the same instance.
        APP app = instance;
        if (app == null) {
            throw new IllegalStateException("LandaLiaFactory.initContext has not run");
        }
        return app;
    }

    public static Context getContext() {
        return getInstance().context;
    }

    public Handler getHandler() {
        return handler;
    }

    public void init() {
        wifi = false;
        mobile = false;
        connected = false;
    }

    public void reset() {
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
        init();
    }

    public void setWifi(boolean wifi) {
        this.wifi = wifi;
    }

    public void setMobile(boolean mobile) {
        this.mobile = mobile;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    /**
     * Not being connected wins over both flags, then wifi wins over mobile. Connected with wifi
     * and mobile both true gives 2, connected with neither gives 0, and wifi true while not
     * connected gives 0.
     */
    public int getNetworkState() {
        if (!connected) {
            return NETWORK_NONE;
        }
        return wifi ? NETWORK_WIFI : mobile ? NETWORK_MOBILE : NETWORK_NONE;
    }

    /** Configuration.ORIENTATION_* of the application's resources. */
    public int getOrientation() {
        return context.getResources().getConfiguration().orientation;
    }

    /** Rotation of the default display in degrees (0, 90, 180 or 270). */
    public int getDegrees() {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // A missing WindowManager counts as no rotation, so the result is 0.
        int rotation = manager == null ? Surface.ROTATION_0 : manager.getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }
}
