/*
 * Keeps the latest accelerometer, gyroscope and magnetometer readings so they can be polled.
 * initSensors must run first: it gets the sensor service and the three sensors and registers this
 * object at game rate. After that, onSensorChanged replaces the matching array with a copy of each
 * event's values. getSensorValue returns the current array for a type, and releaseSensors
 * unregisters the three sensors, which needs sensorManager to have been set by initSensors.
 */
package com.landalia.sdk.pull;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import com.tencent.qmethod.pandoraex.monitor.F_2;

public class MetaSensorManager implements SensorEventListener {

    private static final String TAG = "MetaSensorManager";

    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Sensor gyroscope;
    private Sensor magnetometer;

    Context mContext;

    /**
     * These start as zero arrays, so polling before any event returns 0,0,0.
     */
    private float[] accelValues = new float[3];
    private float[] gyroValues = new float[3];
    private float[] magValues = new float[3];
    private float[] sensorValues = new float[9];
    
    public MetaSensorManager(Context context) {
        mContext = context;
    }

    /**
     * Returns the stored array itself, not a copy. Because onSensorChanged swaps in a new array
     * rather than writing into the old one, a returned array never changes later, and callers must
     * call again for fresh values. Unknown types give null.
     */
    public float[]  getSensorValue(int type) {
        if (type == Sensor.TYPE_ACCELEROMETER) {
            return accelValues;
        }
        if (type == Sensor.TYPE_GYROSCOPE) {
            return gyroValues;
        }
        if (type == Sensor.TYPE_MAGNETIC_FIELD) {
            return magValues;
        }
        return null;
    }

    public void initSensors() {
        Log.i(TAG, "initSensors ");
        sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = F_2.a(sensorManager, Sensor.TYPE_ACCELEROMETER);
        gyroscope = F_2.a(sensorManager, Sensor.TYPE_GYROSCOPE);
        magnetometer = F_2.a(sensorManager, Sensor.TYPE_MAGNETIC_FIELD);
        F_2.d(sensorManager, this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        F_2.d(sensorManager, this, gyroscope, SensorManager.SENSOR_DELAY_GAME);
        F_2.d(sensorManager, this, magnetometer, SensorManager.SENSOR_DELAY_GAME);
    }

    public void releaseSensors() {
        sensorManager.unregisterListener(this, accelerometer);
        sensorManager.unregisterListener(this, gyroscope);
        sensorManager.unregisterListener(this, magnetometer);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Events from any other sensor type are ignored.
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                // Copying keeps the stored reading independent of the event object's own array.
                accelValues = event.values.clone();
                break;
            case Sensor.TYPE_GYROSCOPE:
                gyroValues = event.values.clone();
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                magValues = event.values.clone();
                break;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
    
    
}
