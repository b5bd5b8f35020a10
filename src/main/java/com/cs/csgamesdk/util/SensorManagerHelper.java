/*
 * Registers itself for accelerometer readings when the single instance is created and turns each
 * reading into a multiple of Earth's gravity. When that multiple passes the threshold and the last
 * shake is old enough, it calls the listener. getInstance and stop share the static instance under
 * the class lock, and stop unregisters the instance and clears it. The listener can be set or
 * replaced at any time and is checked for null on each shake.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Shake detector: while started (getInstance), a jolt above SHAKE_G times gravity calls the
 * listener, at most once a second. stop() ends it; the next getInstance starts a new one.
 */
public class SensorManagerHelper implements SensorEventListener {

    private static final float SHAKE_G = 2.5f;
    private static final long MIN_INTERVAL_MS = 1000;

    private static SensorManagerHelper instance;

    private final SensorManager mSensorManager;
    private OnShakeListener mListener;
    private long mLastShake;

    public interface OnShakeListener {
        void onShake();
    }

    private SensorManagerHelper(Context context) {
        // The application context is used so that the static instance never keeps an Activity
        // alive.
        mSensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        // Without a sensor service or an accelerometer the helper stays unregistered and never
        // reports a shake.
        Sensor sensor = mSensorManager == null ? null : mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public static synchronized SensorManagerHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SensorManagerHelper(context);
        }
        return instance;
    }

    public static synchronized void stop() {
        if (instance != null) {
            if (instance.mSensorManager != null) {
                instance.mSensorManager.unregisterListener(instance);
            }
            instance = null;
        }
    }

    public void setOnShakeListener(OnShakeListener listener) {
        mListener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // A phone at rest reads about 9.8 m/s², so g is about 1; x=20, y=10, z=9.8 gives
        // sqrt(596.04) ≈ 24.41, and g ≈ 2.49, which is just under the threshold.
        double g = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
        long now = System.currentTimeMillis();
        // mLastShake starts at 0, so the first strong jolt always fires; a second one 800 ms later
        // is ignored and leaves mLastShake unchanged.
        if (g > SHAKE_G && now - mLastShake > MIN_INTERVAL_MS) {
            mLastShake = now;
            if (mListener != null) {
                mListener.onShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
