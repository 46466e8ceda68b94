/*
 * Holds a mutable global userid and the data server address, which getDataUrl lets a JVM system
 * property override.
 */
package com.peldevex.app.android.constant;

/**
 * 全局配置
 */
public class Config {

    public static String userid = "";

    public static final String COMMON_REQUEST_WEB_DATA_URL = "http://192.168.100.80:15404//api/data";

    /**
     * 数据服务器地址：系统属性 peldevex.data.url，未设置时为默认地址
     */
    public static String getDataUrl() {
        return System.getProperty("peldevex.data.url", COMMON_REQUEST_WEB_DATA_URL);
    }
}
