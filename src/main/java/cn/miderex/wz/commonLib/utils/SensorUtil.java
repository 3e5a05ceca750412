/*
 * Reads gravity sensor values on demand. A background caller registers the singleton as listener
 * and waits up to one second on a lock. The first event stores the values, schedules
 * unregistration on ThreadPool and wakes the waiter. The main thread never waits and gets the last
 * stored values, and a read that overlaps another returns the current values at once.
 */
package cn.miderex.wz.commonLib.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Looper;

import cn.miderex.wz.WZApplication;
import cn.miderex.wz.commonLib.i.ThreadPool;

public class SensorUtil implements SensorEventListener {

    private SensorManager sensorManager;
    private Sensor sensor;
    private float[] sensorValues;
    private SensorEventListener listener;
    /**
     * Zero-length array used only as the monitor for wait/notify between getSensorValues and
     * onSensorChanged.
     */
    private byte[] lock = new byte[0];
    /**
     * Set by each read and cleared by the next event, so unregistration is scheduled once per
     * read.
     */
    private boolean unregisterPending = false;
    private volatile boolean isReading;

    private static volatile SensorUtil instance = null;

    private SensorUtil() {
        sensorManager = (SensorManager) WZApplication.Companion.getInstance().getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        listener = this;
    }

    public static SensorUtil getInstance() {
        if (instance == null) {
            synchronized (SensorUtil.class) {
                if (instance == null) {
                    instance = new SensorUtil();
                }
            }
        }
        return instance;
    }

    public float[] getSensorValues() {
        unregisterPending = true;
        // Returns values from an earlier read, or null if none has finished.
        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
            return sensorValues;
        }
        synchronized (this) {
            if (isReading) {
                return sensorValues;
            }
            isReading = true;
        }
        try {
            long timeout = 1000L;
            // Cleared before registering, so null after the wait means no event arrived within
            // 1000 ms.
            sensorValues = null;
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
            synchronized (lock) {
                try {
                    lock.wait(timeout);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            isReading = false;
        } catch (Exception e) {
            e.printStackTrace();
            isReading = false;
            return sensorValues;
        }
        return sensorValues;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Keeps a reference to the event's values array.
        sensorValues = event.values;
        if (unregisterPending) {
            // The listener is unregistered on a pool thread instead of inside this callback.
            ThreadPool.getInstance().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    sensorManager.unregisterListener(listener);
                }
            });
        }
        unregisterPending = false;
        synchronized (lock) {
            lock.notify();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
