/*
 * Checks whether any installed activity can handle an intent, so that starting it will not fail
 * for lack of a target.
 */
package com.peldevex.app.android.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Activity状态
 */
public class ActivityStatusUtil {

    /**
     * 是否有能打开intent的Activity
     */
    public static boolean isExist(Intent intent, Context context) {
        return intent.resolveActivity(context.getPackageManager()) != null;
    }
}
