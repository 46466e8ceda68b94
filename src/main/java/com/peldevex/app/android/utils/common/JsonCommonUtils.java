/*
 * Wraps fastjson's parseObject so that any parse failure is logged and returned as null; callers
 * must check for null.
 */
package com.peldevex.app.android.utils.common;

import android.util.Log;

import com.alibaba.fastjson.JSON;

/**
 * JSON转换
 */
public class JsonCommonUtils {

    /**
     * 解析失败时返回null
     */
    public static <T> T jsonToObject(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            Log.e("JsonCommonUtils", "parse error: " + e.getMessage());
            return null;
        }
    }
}
