// Stand-in for the vivo push SDK (com.vivo.push, vendor SDK, not served): the client of the vivo push service, which
// is another program on the device. Its device-side state (whether the service is there, the
// registration id it hands out) is set by the test or the driver through the static fields; results
// come back on the main thread as from the real service.
package com.vivo.push;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.vivo.push.listener.IPushQueryActionListener;

public class PushClient {
    /** Whether the vivo push service is on the device; null means: on vivo / iQOO devices. */
    public static volatile Boolean serviceInstalled;
    /** The registration id the service hands out; null means it has none for this app. */
    public static volatile String serviceRegId;

    private static PushClient instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile PushConfig config;
    private volatile boolean turnedOn;

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient();
        }
        return instance;
    }

    public void initialize(PushConfig config) {
        this.config = config;
    }

    public boolean isSupport() {
        Boolean installed = serviceInstalled;
        if (installed != null) {
            return installed;
        }
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER) || "vivo".equalsIgnoreCase(Build.BRAND)
                || "iqoo".equalsIgnoreCase(Build.BRAND);
    }

    public void turnOnPush(final IPushActionListener listener) {
        // Without the privacy agreement or the service the client cannot be turned on.
        final int state = config == null || !config.agreePrivacyStatement ? 10002 : isSupport() ? 0 : 101;
        turnedOn = state == 0;
        main.post(() -> listener.onStateChanged(state));
    }

    public void getRegId(final IPushQueryActionListener listener) {
        final String regId = serviceRegId;
        if (!turnedOn) {
            main.post(() -> listener.onFail(10003));
        } else if (regId == null) {
            main.post(() -> listener.onFail(20001));
        } else {
            main.post(() -> listener.onSuccess(regId));
        }
    }
}
