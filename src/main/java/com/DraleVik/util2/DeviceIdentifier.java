/*
 * Reads the phone's device identifiers once and caches them in a lazily created singleton. The
 * first getInstance call decides the values: it checks the phone-state permission and a
 * restriction flag, then reads the first and second IMEI and the MEID. On Android O and later it
 * uses the public TelephonyManager calls; on older versions it calls getDeviceId(int) by
 * reflection with slot indexes 0, 1 and 2. Later calls return the same object whatever context
 * they pass, so identifiers missing at first access stay null.
 */
package com.DraleVik.util2;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.DraleVik.sdk.SdkManager2;

import java.lang.reflect.Method;

import lombok.SneakyThrows;

public final class DeviceIdentifier {


    private String imei;

    public String getImei() {
        return imei;
    }

    private String secondImei;

    public String getSecondImei() {
        return secondImei;
    }

    private String meid;

    private static DeviceIdentifier instance;

    private DeviceIdentifier() {

    }

    /**
     * The permission and restriction checks use the context held by SdkManager2, while
     * TelephonyManager comes from the passed context. If either check fails, all three fields stay
     * null for the life of the process.
     */
    public static DeviceIdentifier getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceIdentifier();
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            if(PermissionUtils.hasPermission(SdkManager2.getInstance().context,Manifest.permission.READ_PHONE_STATE)){
                if(!PermissionUtils.isRestricted( SdkManager2.getInstance().context)){
                    // Setting imei here means it already holds a value if the branch below throws
                    // before assigning it.
                    instance.imei = tm.getDeviceId();
                    instance.secondImei = null;
                    try {
                        //获得双卡卡槽的imei，低版本通过反射获取
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            instance.imei = tm.getImei();
                            instance.secondImei = tm.getImei(1);
                            instance.meid = tm.getMeid();
                        }else {
                            instance.imei = invokeDeviceIdMethod(context, "getDeviceId", 0);
                            instance.secondImei = invokeDeviceIdMethod(context, "getDeviceId", 1);
                            // Each reflective call can throw ReflectiveCallException through
                            // @SneakyThrows, which the catch below handles like any other
                            // exception.
                            instance.meid = invokeDeviceIdMethod(context, "getDeviceId", 2);
                        }

                    } catch (Exception e) {
                        //若该设备不能通过上述的方法才获取到，则调用Android系统提供的API来获取获取
                        instance.imei = tm.getDeviceId();
                        // Both fields receive the same single getDeviceId value here, and meid
                        // keeps whatever was set before the failure.
                        instance.secondImei = tm.getDeviceId();
                    }
                }
            }
        }
        return instance;
    }


    @SneakyThrows
    private static String invokeDeviceIdMethod(Context context, String methodName, int index) {
        String deviceId = null;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            //得到类对象
            Class<?> clazz = Class.forName(telephonyManager.getClass().getName());
            //得到方法
            java.lang.reflect.Method method = clazz.getMethod(methodName, int.class);
            //得到设备ID
            Object o = method.invoke(telephonyManager, index);
            deviceId = (o != null) ? o.toString() : null;
        } catch (Exception e) {
            throw new ReflectiveCallException(methodName);
        }
        return deviceId;
    }


    /**
     * A checked exception whose message is the name of the method that could not be called.
     */
    private static class ReflectiveCallException extends Exception {

        private static final long serialVersionUID = -996812356902545308L;

        public ReflectiveCallException(String methodName) {
            super(methodName);
        }
    }
}
