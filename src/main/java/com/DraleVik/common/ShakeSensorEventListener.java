/*
 * Turns accelerometer readings into shake events: it samples at least 100 ms apart, derives a
 * speed from the change since the last sample, and posts EVENT_SHAKE when that speed exceeds
 * shakeThreshold.
 */
package com.DraleVik.common;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.DraleVik.sdk.SdkManager2;

public class ShakeSensorEventListener implements SensorEventListener {
    static final int UPDATE_INTERVAL = 100;
    long mLastUpdateTime;
    float mLastX;
    float mLastY;
    float mLastZ;
    public int shakeThreshold = 3500;


    @Override
    public void onSensorChanged(SensorEvent event) {
        switch(event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                long currentTime = System.currentTimeMillis();
                long timeInterval = currentTime - mLastUpdateTime;
                // Readings less than 100 ms after the last accepted one are dropped, which also
                // keeps timeInterval above zero for the division below.
                if (timeInterval < UPDATE_INTERVAL) return;
                mLastUpdateTime = currentTime;
                float currentX = event.values[SensorManager.DATA_X];
                float currentY = event.values[SensorManager.DATA_Y];
                float currentZ = event.values[SensorManager.DATA_Z];
                float deltaX = currentX - mLastX;
                float deltaY = currentY - mLastY;
                float deltaZ = currentZ - mLastZ;
                mLastX = currentX;
                mLastY = currentY;
                mLastZ = currentZ;
                // Example: deltas of (30,30,20) over 100 ms give sqrt(2200)≈46.9, /100×10000≈4690,
                // above 3500, so a shake is posted; (20,20,10) gives 3000, so none is posted.
                float speed = (float) (Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000);
                if (speed > shakeThreshold) {
                    SdkManager2.getInstance().postEvent(SdkManager2.EVENT_SHAKE);
                }
                break;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
