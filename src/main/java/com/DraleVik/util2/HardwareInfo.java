/*
 * Gives four independent emulator signals as static checks: a missing Bluetooth adapter or name, a
 * missing light sensor, an Intel or AMD CPU in /proc/cpuinfo, and Build fields that match emulator
 * images. A failure or missing service counts as emulator-like in the Bluetooth and sensor checks.
 * An unreadable cpuinfo counts as a real device.
 */
package com.DraleVik.util2;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * 设备硬件特征，用于初始化时判断是否模拟器
 */
public class HardwareInfo {

    /**
     * 没有蓝牙模块，或取不到蓝牙名称
     */
    public static boolean isBluetoothNotEnable() {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // A null default adapter means the device has no Bluetooth hardware.
            if (adapter == null) {
                return true;
            }
            String name = adapter.getName();
            return name == null || name.length() == 0;
        } catch (Exception e) {
            // Any exception, such as a SecurityException when the Bluetooth permission is missing,
            // also counts as not enabled.
            return true;
        }
    }

    /**
     * 没有光线传感器
     */
    public static boolean isLightSensorNotEnable(Context context) {
        // Without a context the sensor service can't be reached, so the sensor is reported as
        // missing.
        if (context == null) {
            return true;
        }
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        return sensorManager == null || sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) == null;
    }

    /**
     * CPU 是 intel/amd（电脑）而不是 ARM
     */
    public static boolean isComputerCpu() {
        // The collected lines are matched as lowercase substrings, so both "GenuineIntel" and
        // "AuthenticAMD" hit; an empty string from an unreadable file returns false.
        String cpu = readCpuInfo().toLowerCase();
        return cpu.contains("intel") || cpu.contains("amd");
    }

    /**
     * 系统属性像模拟器
     */
    public static boolean isEmulator() {
        // True as soon as any one field matches; the BRAND and DEVICE pair must both start with
        // "generic".
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.toLowerCase().contains("vbox")
                || Build.FINGERPRINT.toLowerCase().contains("test-keys")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT);
    }

    private static String readCpuInfo() {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Only vendor and model lines are kept, one per line, so the substring test in
                // isComputerCpu sees nothing else from the file.
                if (line.startsWith("vendor_id") || line.startsWith("model name") || line.startsWith("Hardware")) {
                    sb.append(line).append('\n');
                }
            }
        } catch (Exception e) {
            // 读不到时按非电脑处理
        } finally {
            // The reader is closed whether reading succeeded or not; a failing close is ignored.
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception ignored) {
            }
        }
        return sb.toString();
    }
}
