/*
 * Reads the ANDROID_ID secure setting as the device identifier.
 */
package com.peldevex.app.android.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备信息
 */
public class DevicesUtil {

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
