/*
 * Reads the installed app's versionName and versionCode from PackageManager, falling back to "" or
 * 0 when the app's own package info cannot be found.
 */
package com.peldevex.app.android.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 当前应用版本
 */
public class UpdateVersionUtil {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
