/*
 * Returns a fixed channel tag string.
 */
package com.peldevex.app.android.utils;

/**
 * 渠道信息
 */
public class BuildInfoUtils {

    public static String getTagFrom() {
        return "300";
    }
}
