/*
 * Returns the device model name from android.os.Build.MODEL, unchanged.
 */
package com.example.upcoming.model.utils;

import android.os.Build;

public class DeviceUtils {

    //手机型号
    public static String getDeviceModel() {
        return Build.MODEL;
    }
}
