// Stand-in for the qmethod pandoraex privacy-call wrapper of the same name (Tencent SDK, not served):
// sensor lookup and registration and orientation listening, under its R8 name.
package com.tencent.qmethod.pandoraex.monitor;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

public final class F_2 {
    private F_2() {
    }

    public static java.util.List<Sensor> b(SensorManager sm) {
        return sm.getSensorList(Sensor.TYPE_ALL);
    }

    public static Sensor a(SensorManager sm, int type) {
        return sm.getDefaultSensor(type);
    }

    public static void c(OrientationEventListener listener) {
        listener.enable();
    }

    public static boolean d(SensorManager sm, SensorEventListener listener, Sensor sensor, int delay) {
        return sm.registerListener(listener, sensor, delay);
    }
}
