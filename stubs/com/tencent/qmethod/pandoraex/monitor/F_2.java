// Stand-in for the sensor/orientation wrapper (R8 name F_2) of Tencent's pandoraex privacy-monitor
// SDK, which no registry serves: each call is the SensorManager / OrientationEventListener call it
// monitors.
package com.tencent.qmethod.pandoraex.monitor;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

public final class F_2 {
    private F_2() {
    }

    public static Sensor a(SensorManager manager, int type) {
        return manager.getDefaultSensor(type);
    }

    public static void c(OrientationEventListener listener) {
        listener.enable();
    }

    public static boolean d(SensorManager manager, SensorEventListener listener, Sensor sensor, int delay) {
        return manager.registerListener(listener, sensor, delay);
    }
}
