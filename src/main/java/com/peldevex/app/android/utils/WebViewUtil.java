/*
 * Deletes the two WebView cache databases, then each entry directly inside the cache directory;
 * File.delete does not recurse, so a non-empty subdirectory stays.
 */
package com.peldevex.app.android.utils;

import android.content.Context;

import java.io.File;

/**
 * WebView缓存
 */
public class WebViewUtil {

    /**
     * 删除WebView缓存数据库及缓存目录下的文件
     */
    public static void clearCache(Context context) {
        context.deleteDatabase("webview.db");
        context.deleteDatabase("webviewCache.db");
        for (File file : context.getCacheDir().listFiles()) {
            file.delete();
        }
    }
}
